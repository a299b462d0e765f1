package com.zendenor.enterprise.ui

import android.view.View
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.widget.AlphaTextView

/**
 * Handles a click once [targetView] accepts it: on [VisitorInviteActivity2] it asks before leaving,
 * on [VisitorInviteSDZHActivity] it sends the invitation.
 */
class AlphaTextClickListener private constructor(
    private val targetView: View,
    private val action: (View) -> Unit
) : View.OnClickListener {

    internal constructor(targetView: View, activity: VisitorInviteActivity2) : this(targetView, { v ->
        val textView = v as AlphaTextView
        VisitorInviteActivity2.showBackConfirmDialog(activity)
    })

    constructor(target: View, activity: VisitorInviteSDZHActivity) : this(target, { _ ->
        VisitorInviteSDZHActivity.inviteVisitors(activity)
    })

    override fun onClick(v: View) {
        // Only clicks that targetView.clickEnable() accepts go on.
        if (targetView.clickEnable()) {
            action(v)
        }
    }
}
