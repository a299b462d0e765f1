/*
 * Builds a new ReplyCommentGroupSecondDialog, passing true to its constructor, on every call.
 */
package com.zendenor.topic.ui

import com.zendenor.base.comment.dialog.ReplyCommentGroupSecondDialog

internal class CreateGroupDialog : () -> ReplyCommentGroupSecondDialog {
    override fun invoke() = ReplyCommentGroupSecondDialog(true)
}
