package com.zendenor.enterprise.ui

import android.view.View
import com.zendenor.utils.ui.clickEnable

class AlphaTextClickListener(
    private val target: View,
    private val activity: VisitorInviteSDZHActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Invitation is sent only when clickEnable allows the target view.
        if (clickEnable(target)) {
            VisitorInviteSDZHActivity.inviteVisitors(activity)
        }
    }
}
