/*
 * A callback that reads the time dialog's current selection and passes it to the activity's
 * start-time handler.
 */
package com.zendenor.enterprise.ui

import com.zendenor.enterprise.dialog.ChooseTimeDialogEnterpriseCompat

// 读取对话框选中的开始时间，非空则应用
internal class ChooseTimeStartAction(
    private val compat: ChooseTimeDialogEnterpriseCompat,
    private val activity: VisitorInviteActivity2
) : () -> Unit {
    override fun invoke() {
        val selected = compat.getSelectedTime()
        // Null, empty and whitespace-only selections are all skipped, so the start time keeps its
        // earlier value.
        if (!selected.isNullOrBlank()) {
            VisitorInviteActivity2.applyStartTime(activity, selected)
        }
    }
}
