/*
 * A callback that reads the time dialog's current selection and passes it to the activity's
 * end-time handler.
 */
package com.zendenor.enterprise.ui

import com.zendenor.enterprise.dialog.ChooseTimeDialogEnterpriseCompat

// 读取对话框选中的结束时间，非空则应用
internal class ChooseTimeEndAction(
    private val compat: ChooseTimeDialogEnterpriseCompat,
    private val activity: VisitorInviteActivity2
) : () -> Unit {
    override fun invoke() {
        val selected = compat.getSelectedTime()
        // Null, empty and whitespace-only selections are all skipped, so the end time keeps its
        // earlier value.
        if (!selected.isNullOrBlank()) {
            VisitorInviteActivity2.applyEndTime(activity, selected)
        }
    }
}
