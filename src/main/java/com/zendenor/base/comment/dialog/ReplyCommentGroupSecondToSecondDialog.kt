/*
 * Replies to a second-level comment under group content. The hint names that comment's author, and
 * replySecondToSecond is called with isFollows false so the group request is used.
 */
package com.zendenor.base.comment.dialog

import android.content.Context
import com.zendenor.base.comment.bean.ReplyCommentEntity
import com.zendenor.base.comment.bean.SubCommentPageData

/**
 * 回复小组内容下的二级评论，成功后回调发送的内容和新评论的id
 */
class ReplyCommentGroupSecondToSecondDialog {

    fun showReply(
        context: Context,
        bean: SubCommentPageData,
        showLoading: Boolean = true,
        submitSuccessBlock: ((ReplyCommentEntity, Int) -> Unit)? = null,
    ) {
        val vm = commentViewModelOf(context)
        showReplyInput(context, "回复 ${bean.createdName ?: ""}") { content ->
            val result = vm.value?.replySecondToSecond(bean, content, false, showLoading)
            val success = result?.flag == true
            if (success) {
                // Only the text is set in the entity passed back. The id is 0 when it can't be
                // parsed as an integer.
                submitSuccessBlock?.invoke(ReplyCommentEntity(content = content), "${result?.id}".toIntOrNull() ?: 0)
            }
            success
        }
    }
}
