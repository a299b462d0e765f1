package com.zendenor.vehicle.apply.ui

import android.app.Activity
import android.view.View
import kotlin.jvm.internal.Lambda

/** Looks up the view with [idRes] in [activity] when invoked. */
class `VehicleSelectTimeAty$special$$inlined$findView$5`(private val activity: Activity, private val idRes: Int) : Lambda<View?>(0), () -> View? {
    /**
     * Nothing is cached; each call repeats the search and may return null.
     */
    override fun invoke(): View? = activity.findViewById(idRes)
}
