/*
 * Looks up the view with the given id in the activity each time the function runs; no reference is
 * held.
 */
package com.zendenor.work.seat.ui

import android.app.Activity
import android.view.View

class TemporarySeatViewLookup6<T:View>(
    private val activity: Activity,
    private val idRes:Int):()->T
{
    override fun invoke(): T {
        return activity.findViewById(idRes)
    }

}
