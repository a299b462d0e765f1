/*
 * A function object that calls findViewById on the activity with the stored id on every
 * invocation.
 */
package com.zendenor.meeting.ui

import android.app.Activity
import android.view.View

class FindViewLazy1<T : View>(
    private val activity: Activity,
    private val idRes: Int
) : () -> T {
    override fun invoke(): T {
        return activity.findViewById(idRes)
    }
}
