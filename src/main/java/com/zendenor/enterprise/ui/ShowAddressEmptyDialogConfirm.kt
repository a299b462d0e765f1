/*
 * Fills a confirm dialog's settings for the empty-address case: fixed colors, sizes and bold
 * flags, the given title and content, a got-it cancel label, and a quit confirm label whose
 * callback closes the invite screen.
 */
package com.zendenor.enterprise.ui

import com.zendenor.base.utils.confirmColor
import com.zendenor.base.utils.textColor
import com.zendenor.enterprise.R
import com.zendenor.utils.app.stringOf
import com.zendenor.utils.dialog.ConfirmDialogEntity

private class ShowAddressEmptyDialogConfirm(
    val title: String,
    val content: String,
    val activity: VisitorInviteActivity
) : (ConfirmDialogEntity) -> Unit {

    override fun invoke(entity: ConfirmDialogEntity) {
        with(entity) {
            cancel = false
            titleColor = textColor()
            titleSize = 18f
            titleIsBold = true
            contentColor = textColor()
            contentSize = 14f
            confirmColor = confirmColor()
            confirmIsBold = false
            cancelColor = textColor()
            titleText = title
            contentText = content
            cancelText = stringOf(R.string.base_got_it)
            confirmText = stringOf(R.string.base_quit)
            // Only the confirm button gets a listener here, so cancel keeps whatever behaviour the
            // entity already has.
            confirmListener = FinishOnConfirm(activity)
        }
    }
}
