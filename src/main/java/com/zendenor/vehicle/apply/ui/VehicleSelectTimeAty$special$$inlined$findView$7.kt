package com.zendenor.vehicle.apply.ui

import android.app.Activity
import android.view.View
import kotlin.jvm.internal.Lambda

/** Looks up the view with [idRes] in [activity] when invoked. */
class `VehicleSelectTimeAty$special$$inlined$findView$7`(private val activity: Activity, private val idRes: Int) : Lambda<View?>(0), () -> View? {
    /**
     * A fresh lookup per invocation; a missing id yields null, not an exception.
     */
    override fun invoke(): View? = activity.findViewById(idRes)
}
