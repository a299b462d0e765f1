/*
 * Finds the activity's view with this id afresh per call, returning null when none matches.
 */
package com.zendenor.supplies.apply.ui

import android.app.Activity
import android.view.View

class FindViewInitializer3(private val activity: Activity, private val idRes: Int) : () -> View?{
    override fun invoke(): View? {
        return activity.findViewById(idRes)
    }
}
