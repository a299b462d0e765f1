/*
 * Looks up a view by ID in the given activity, typed as T; each invoke calls findViewById again,
 * so nothing is cached.
 */
package com.zendenor.scaffold.ui

import android.app.Activity
import android.view.View

import androidx.annotation.IdRes

private class FindViewInitializer<T: View>(private val activity: Activity, @IdRes private val idRes: Int): ()-> T {
    override fun invoke(): T = activity.findViewById(idRes)
}
