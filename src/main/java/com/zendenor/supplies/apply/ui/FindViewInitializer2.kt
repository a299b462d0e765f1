/*
 * Looks up a view by id in the activity on each invocation; null if absent.
 */
package com.zendenor.supplies.apply.ui

import android.app.Activity
import android.view.View

class FindViewInitializer2(private val activity: Activity, private val idRes: Int) : () -> View?{
    override fun invoke(): View? {
        return activity.findViewById(idRes)
    }
}
