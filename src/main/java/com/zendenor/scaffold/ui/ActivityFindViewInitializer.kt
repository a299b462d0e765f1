/*
 * Looks up the activity's view with the stored id anew on every invoke, caching nothing.
 */
package com.zendenor.scaffold.ui

import android.app.Activity
import android.view.View

internal class ActivityFindViewInitializer<T : View>(
    private val activity: Activity,
    private val idRes: Int,
) : () -> T {
    override fun invoke(): T = activity.findViewById(idRes)
}
