/*
 * Finds the view with the stored id in the activity each time it is invoked, or null if absent.
 */
package com.zendenor.material.ui

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes

class FindViewLazy2<T : View>(private val activity: Activity, @IdRes private val idRes: Int) :
    Function0<T?> {
    override fun invoke(): T? = activity.findViewById(idRes)
}
