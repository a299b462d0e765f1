/*
 * Opens the bottom reply input for a comment described by a ReplyCommentEntity and sends the typed
 * text through CommentViewModel.reply, which picks the request from the entity's type. show does
 * the work; showDialog and showReply only forward to it.
 */
package com.zendenor.base.comment.dialog

import android.content.Context
import com.zendenor.base.comment.bean.ReplyCommentEntity

/**
 * 回复评论：输入内容后按评论的类型发送，成功后回调发送的内容和新评论的id
 */
class ReplyCommentDialog {

    /**
     * @param enableSync 发送时显示加载中
     */
    fun show(
        context: Context,
        entity: ReplyCommentEntity,
        enableSync: Boolean = true,
        submitSuccessBlock: ((ReplyCommentEntity, Int) -> Unit)? = null,
    ) {
        // A lazy lookup, so the view model is only obtained when the first send runs.
        val vm = commentViewModelOf(context)
        showReplyInput(context, null) { content ->
            val reply = entity.copy(content = content)
            val result = vm.value?.reply(reply, enableSync)
            val success = result?.flag == true
            // The new id is turned into text and parsed, so a missing or non-numeric id is
            // reported as 0.
            if (success) submitSuccessBlock?.invoke(reply, "${result?.id}".toIntOrNull() ?: 0)
            // Returning true closes the input; false leaves it open with the text still there.
            success
        }
    }

    fun showDialog(
        context: Context,
        entity: ReplyCommentEntity,
        enableSync: Boolean = true,
        submitSuccessBlock: ((ReplyCommentEntity, Int) -> Unit)? = null,
    ) = show(context, entity, enableSync, submitSuccessBlock)

    fun showReply(
        context: Context,
        entity: ReplyCommentEntity,
        enableSync: Boolean = true,
        submitSuccessBlock: ((ReplyCommentEntity, Int) -> Unit)? = null,
    ) = show(context, entity, enableSync, submitSuccessBlock)
}
