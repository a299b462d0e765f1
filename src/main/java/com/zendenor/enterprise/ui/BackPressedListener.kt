/*
 * A function object that ignores the host and view it receives and calls back-pressed handling on
 * the activity it captured.
 */
package com.zendenor.enterprise.ui

import android.view.View
import androidx.fragment.app.FragmentActivity

// (FragmentActivity, View) -> Unit
internal class BackPressedListener(
    private val activity: VisitorInviteActivity2
) : (FragmentActivity, View) -> Unit {
    override fun invoke(host: FragmentActivity, view: View) {
        activity.onBackPressed()
    }
}
