/*
 * Runs the invite screen's back handling when the callback fires, ignoring the activity and view
 * it is passed.
 */
package com.zendenor.enterprise.ui

import android.view.View
import androidx.fragment.app.FragmentActivity

private class BackPressListener(val activity: VisitorInviteActivity) : (FragmentActivity, View) -> Unit {

    override fun invoke(fragmentActivity: FragmentActivity, view: View) {
        activity.onBackPressed()
    }
}
