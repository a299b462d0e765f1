/*
 * Function object resolving a view by id through the activity each time; null if missing.
 */
package com.zendenor.supplies.apply.ui

import android.app.Activity
import android.view.View

class FindViewInitializer4(private val activity: Activity, private val idRes: Int) : () -> View?{
    override fun invoke(): View? {
        return activity.findViewById(idRes)
    }
}
