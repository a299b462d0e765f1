package com.zendenor.vehicle.apply.ui

import android.app.Activity
import android.view.View
import kotlin.jvm.internal.Lambda

/** Looks up the view with [idRes] in [activity] when invoked. */
class `VehicleSelectTimeAty$special$$inlined$findView$4`(private val activity: Activity, private val idRes: Int) : Lambda<View?>(0), () -> View? {
    /**
     * Searches on every call; null when the id is absent from the current layout.
     */
    override fun invoke(): View? = activity.findViewById(idRes)
}
