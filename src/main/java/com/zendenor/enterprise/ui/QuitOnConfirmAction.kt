/*
 * A confirm-button callback that finishes the activity and returns true to the dialog.
 */
package com.zendenor.enterprise.ui

// 退出
// 确认按钮：直接 finish Activity
internal class QuitOnConfirmAction(
    private val activity: VisitorInviteActivity2
) : () -> Boolean {
    override fun invoke(): Boolean {
        activity.finish()
        return true
    }
}
