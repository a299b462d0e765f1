/*
 * Finds a view by id in the activity anew on every call.
 */
package com.zendenor.integral.ui

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes

private class ActivityViewLookup2<T : View?>(
    private val activity: Activity,
    @IdRes private val idRes: Int
) : Function0<T?> {
    /**
     * Null when no view carries this id.
     */
    override fun invoke(): T? = activity.findViewById(idRes)
}
