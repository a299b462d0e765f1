/*
 * Posts a first-level comment on followed content through CommentViewModel.replyFollow. On success
 * it reports the text and the new comment id to the caller.
 */
package com.zendenor.base.comment.dialog

import android.content.Context
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.base.comment.bean.ReplyCommentEntity

/**
 * 评论关注的内容，成功后回调发送的内容和新评论的id
 */
class ReplyCommentFollowDialog {

    fun showDialog(
        context: Context,
        bean: GroupCommetBean,
        showLoading: Boolean = true,
        submitSuccessBlock: ((ReplyCommentEntity, Int) -> Unit)? = null,
    ) {
        val vm = commentViewModelOf(context)
        showReplyInput(context, null) { content ->
            val result = vm.value?.replyFollow(bean, content, showLoading)
            val success = result?.flag == true
            if (success) {
                // The entity passed back holds only the content id as businessId and the text. The
                // comment id becomes 0 when it is missing or not an integer.
                submitSuccessBlock?.invoke(
                    ReplyCommentEntity(businessId = "${bean.id}", content = content),
                    "${result?.id}".toIntOrNull() ?: 0
                )
            }
            success
        }
    }
}
