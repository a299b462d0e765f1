/*
 * Resolves the activity's view by id anew on each invocation, returning null when no view matches.
 */
package com.zendenor.material.ui

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes

class FindViewLazy3<T : View>(private val activity: Activity, @IdRes private val idRes: Int) :
    Function0<T?> {
    override fun invoke(): T? = activity.findViewById(idRes)
}
