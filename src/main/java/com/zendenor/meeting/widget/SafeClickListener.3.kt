package com.zendenor.meeting.widget

import android.view.View
import android.widget.ImageView
import com.zendenor.utils.ui.clickEnable

private class SafeClickListener(
    private val target: View,
    private val dialog: AuditAgreeViewWithDialog
) : View.OnClickListener {
    override fun onClick(view: View) {
        // Checks target, not the clicked view, to decide whether the click counts.
        if (!target.clickEnable()) {
            return
        }
        // Throws ClassCastException if this listener is set on a view that is not an ImageView.
        view as ImageView
        dialog.refreshBusinessTime()
    }
}
