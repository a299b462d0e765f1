/*
 * Singleton factory that builds a new ReplyCommentGroupSecondDialog on every call.
 */
package com.zendenor.topic.ui

import com.zendenor.base.comment.dialog.ReplyCommentGroupSecondDialog

internal object SecondDialogFactory : () -> ReplyCommentGroupSecondDialog {
    override fun invoke() = ReplyCommentGroupSecondDialog()
}
