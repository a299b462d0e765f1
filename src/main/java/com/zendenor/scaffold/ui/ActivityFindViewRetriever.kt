/*
 * Each invoke calls findViewById on the activity with the stored id, so nothing is kept between
 * calls.
 */
package com.zendenor.scaffold.ui

import android.app.Activity
import android.view.View

internal class ActivityFindViewRetriever<T : View>(
    private val activity: Activity,
    private val idRes: Int,
) : () -> T {
    override fun invoke(): T = activity.findViewById(idRes)
}
