/*
 * Searches the activity for the view with this id whenever invoked, yielding null if nothing
 * matches.
 */
package com.zendenor.material.ui

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes

class FindViewLazy4<T : View>(private val activity: Activity, @IdRes private val idRes: Int) :
    Function0<T?> {
    override fun invoke(): T? = activity.findViewById(idRes)
}
