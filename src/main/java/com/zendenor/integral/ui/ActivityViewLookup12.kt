/*
 * Resolves a view by id in the activity on each call.
 */
package com.zendenor.integral.ui

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes

private class ActivityViewLookup12<T : View?>(
    private val activity: Activity,
    @IdRes private val idRes: Int
) : Function0<T?> {
    /**
     * Yields null when no view matches.
     */
    override fun invoke(): T? = activity.findViewById(idRes)
}
