/*
 * Looks up the activity's view by id on every call, giving null when none matches.
 */
package com.zendenor.material.ui

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes

class FindViewLazy1<T : View>(private val activity: Activity, @IdRes private val idRes: Int) :
    Function0<T?> {
    override fun invoke(): T? = activity.findViewById(idRes)
}
