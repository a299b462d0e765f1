package com.zendenor.enterprise.ui

import android.view.View
import androidx.fragment.app.FragmentActivity

// (FragmentActivity, View) -> Unit
internal class BackPressedListener(
    private val activity: VisitorInviteActivity2
) : (FragmentActivity, View) -> Unit {
    override fun invoke(p1: FragmentActivity, p2: View) {
        // Both arguments are ignored; back handling goes to the held activity.
        activity.onBackPressed()
    }
}
