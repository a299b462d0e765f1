/*
 * Finds the view with idRes in the activity on each call, or null if absent.
 */
package com.zendenor.enterprise.ui

import android.app.Activity
import android.view.View

class FindViewInit1(
    private val activity: Activity,
    private val idRes: Int
) : Function0<View?> {

    override fun invoke(): View? = activity.findViewById(idRes)
}
