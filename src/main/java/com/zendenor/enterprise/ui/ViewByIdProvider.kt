/*
 * Looks up a view by id in the activity each time it is invoked, returning null when absent.
 */
package com.zendenor.enterprise.ui

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes

class ViewByIdProvider<T : View>(
    private val activity: Activity,
    @param:IdRes @field:IdRes private val idRes: Int
) : () -> T? {
    override fun invoke(): T? {
        return activity.findViewById<T>(idRes)
    }
}
