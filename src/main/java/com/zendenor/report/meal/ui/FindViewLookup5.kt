/*
 * Wraps findViewById as a no-argument function; a missing id gives null, not an exception.
 */
package com.zendenor.report.meal.ui

import android.app.Activity
import android.view.View

class FindViewLookup5<T : View> (private val activity: Activity, private val idRes: Int) : () -> T? {

    override fun invoke(): T? {
        return activity.findViewById<T>(idRes)
    }

}
