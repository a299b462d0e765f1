/*
 * Each invocation looks up the view by id in the activity, returning null when absent.
 */
package com.zendenor.integral.ui

import android.app.Activity
import android.view.View

class SpecialInlinedFindView6<T : View>(private val activity: Activity, private val idRes: Int) : () -> T? {
    override fun invoke(): T? = activity.findViewById<T>(idRes)
}
