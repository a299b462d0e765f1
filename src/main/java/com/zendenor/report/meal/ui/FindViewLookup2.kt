/*
 * Holds an activity and view id; each call looks the view up again, null if absent.
 */
package com.zendenor.report.meal.ui

import android.app.Activity
import android.view.View

class FindViewLookup2<T : View> (private val activity: Activity, private val idRes: Int) : () -> T? {

    override fun invoke(): T? {
        return activity.findViewById<T>(idRes)
    }

}
