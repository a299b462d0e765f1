/*
 * A no-argument function that calls findViewById for one id on every invocation.
 */
package com.zendenor.enterprise.ui

import android.app.Activity
import android.view.View

class FindView12<out T : View>(private val activity: Activity, private val idRes: Int) : () -> T {
    override fun invoke(): T = activity.findViewById(idRes)
}
