/*
 * Finds a view by id in the activity on demand, with no caching.
 */
package com.zendenor.integral.ui

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes

private class ActivityViewLookup4<T : View?>(
    private val activity: Activity,
    @IdRes private val idRes: Int
) : Function0<T?> {
    /**
     * Null when nothing has this id.
     */
    override fun invoke(): T? = activity.findViewById(idRes)
}
