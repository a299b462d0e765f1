/*
 * Each invocation runs findViewById on the held activity with the stored id.
 */
package com.zendenor.base.work.order.ui

import android.app.Activity
import android.view.View

class ActivityViewLazyInitB<out T : View>(
    private val activity: Activity,
    private val idRes: Int
) : () -> T {
    override fun invoke(): T = activity.findViewById(idRes)
}
