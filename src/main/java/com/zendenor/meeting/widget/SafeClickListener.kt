/*
 * Throttles clicks on the target view and starts the dialog's business-time refresh only when
 * clickEnable allows it.
 */
package com.zendenor.meeting.widget

import android.view.View
import com.zendenor.utils.ui.clickEnable

/**
 * 快速防抖动点击
 *
 */
internal class SafeClickListener(
    private val target: View,
    private val dialog: AuditAgreeTimeViewWithDialog
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (target.clickEnable()) {
            dialog.refreshBusinessTime()

        }
    }
}
