/*
 * Each invocation fetches the view by id from the activity, yielding null if missing.
 */
package com.zendenor.integral.ui

import android.app.Activity
import android.view.View

class SpecialInlinedFindView8<T : View>(private val activity: Activity, private val idRes: Int) : () -> T? {
    override fun invoke(): T? = activity.findViewById<T>(idRes)
}
