/*
 * Fills a confirm-dialog entity with the given title and content, fixed sizes and colors, and a
 * confirm action that closes the screen.
 */
package com.zendenor.enterprise.ui

import com.zendenor.base.utils.getTextColor
import com.zendenor.base.utils.getThemeColor
import com.zendenor.enterprise.R
import com.zendenor.utils.app.getResString
import com.zendenor.utils.dialog.ConfirmDialogEntity

class EmptyFloorDialogConfigurer(
    private val title: String,
    private val content: String,
    private val activity: VisitorInviteSDZHActivity
) : (ConfirmDialogEntity) -> Unit {
    /**
     * The title is bold at 18 and the content is 14; the title, content and cancel colors come
     * from getTextColor, and the confirm color comes from getThemeColor.
     */
    override fun invoke(entity: ConfirmDialogEntity) {
        entity.cancel = false
        entity.titleColor = getTextColor()
        entity.titleSize = 18f
        entity.titleIsBold = true
        entity.contentColor = getTextColor()
        entity.contentSize = 14f
        entity.confirmColor = getThemeColor()
        entity.confirmIsBold = false
        entity.cancelColor = getTextColor()
        entity.titleText = title
        entity.contentText = content
        entity.cancelText = getResString(R.string.base_got_it)
        entity.confirmText = getResString(R.string.base_quit)
        // Only the confirm button gets a listener here: ExitConfirmAction finishes the activity
        // and returns true.
        entity.confirmListener = ExitConfirmAction(activity)
    }
}
