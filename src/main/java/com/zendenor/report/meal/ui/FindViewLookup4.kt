/*
 * Looks up idRes in the given activity on every invoke; no result is cached between calls.
 */
package com.zendenor.report.meal.ui

import android.app.Activity
import android.view.View

class FindViewLookup4<T : View> (private val activity: Activity, private val idRes: Int) : () -> T? {

    override fun invoke(): T? {
        return activity.findViewById<T>(idRes)
    }

}
