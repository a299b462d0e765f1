/*
 * Fills a ConfirmDialogEntity in place with fixed styling, the caller's title and content, and
 * resource-based button labels, and wires the confirm button to close the activity.
 */
package com.zendenor.enterprise.ui

import com.zendenor.base.utils.accentColor
import com.zendenor.base.utils.primaryTextColor
import com.zendenor.enterprise.R
import com.zendenor.utils.app.resString
import com.zendenor.utils.dialog.ConfirmDialogEntity

// (ConfirmDialogEntity) -> Unit
// 地址为空时的确认对话框：cancelText 取 base_got_it，confirmText 取 base_quit，确认后退出
internal class ConfirmDialogInitializer(
    private val title: String,
    private val content: String,
    private val activity: VisitorInviteActivity2
) : (ConfirmDialogEntity) -> Unit {
    override fun invoke(entity: ConfirmDialogEntity) {
        entity.cancel = false
        entity.titleColor = primaryTextColor()
        // The title is 18f and bold while the content is 14f and not bold, so the title stands out
        // from the body text.
        entity.titleSize = 18f
        entity.titleIsBold = true
        entity.contentColor = primaryTextColor()
        entity.contentSize = 14f
        entity.confirmColor = accentColor()
        entity.confirmIsBold = false
        entity.cancelColor = primaryTextColor()
        entity.titleText = title
        entity.contentText = content
        entity.cancelText = resString(R.string.base_got_it)
        entity.confirmText = resString(R.string.base_quit)
        // A new QuitOnConfirmAction captures the activity, so confirming finishes it. No cancel
        // listener is set here.
        entity.confirmListener = QuitOnConfirmAction(activity)
    }
}
