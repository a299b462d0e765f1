/*
 * Each invocation searches the activity for the view with this id, or returns null.
 */
package com.zendenor.integral.ui

import android.app.Activity
import android.view.View

class SpecialInlinedFindView7<T : View>(private val activity: Activity, private val idRes: Int) : () -> T? {
    override fun invoke(): T? = activity.findViewById<T>(idRes)
}
