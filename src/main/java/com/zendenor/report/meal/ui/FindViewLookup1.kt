/*
 * Defers a view lookup: each invoke searches the activity for idRes, returning null when none
 * matches.
 */
package com.zendenor.report.meal.ui

import android.app.Activity
import android.view.View

class FindViewLookup1<T : View> (private val activity: Activity, private val idRes: Int) : () -> T? {

    override fun invoke(): T? {
        return activity.findViewById<T>(idRes)
    }

}
