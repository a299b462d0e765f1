/*
 * Each call finds the view with the stored id in the activity via findViewById.
 */
package com.zendenor.base.work.order.ui

import android.app.Activity
import android.view.View

class ActivityViewLazyInitA<out T : View>(
    private val activity: Activity,
    private val idRes: Int
) : () -> T {
    override fun invoke(): T = activity.findViewById(idRes)
}
