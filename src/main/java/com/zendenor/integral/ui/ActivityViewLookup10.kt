/*
 * Looks up a view by id in the activity each time it is invoked.
 */
package com.zendenor.integral.ui

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes

private class ActivityViewLookup10<T : View?>(
    private val activity: Activity,
    @IdRes private val idRes: Int
) : Function0<T?> {
    /**
     * Null if the id is absent.
     */
    override fun invoke(): T? = activity.findViewById(idRes)
}
