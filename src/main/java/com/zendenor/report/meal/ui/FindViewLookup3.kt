/*
 * A function object that finds the view with idRes in the activity, yielding null when missing.
 */
package com.zendenor.report.meal.ui

import android.app.Activity
import android.view.View

class FindViewLookup3<T : View> (private val activity: Activity, private val idRes: Int) : () -> T? {

    override fun invoke(): T? {
        return activity.findViewById<T>(idRes)
    }

}
