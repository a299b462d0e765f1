/*
 * Wraps an activity and a view id as a function that looks the view up again on every call.
 */
package com.zendenor.material.ui

import android.app.Activity
import android.view.View

class ReleaseRecordListAtyFindViewLambda(private val activity: Activity, private val idRes: Int) :
    () -> Any? {
    override fun invoke(): Any? {
        return activity.findViewById<View>(idRes)
    }
}
