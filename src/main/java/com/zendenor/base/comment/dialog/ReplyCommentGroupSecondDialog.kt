/*
 * Opens the reply input for a comment under group content, or under followed content when
 * isFollows is set. Setting up the input is handed to ViewSetupAction. SubmitClickListener, which
 * is given this object, sends the reply and calls onReplySuccess.
 */
package com.zendenor.base.comment.dialog

import android.content.Context
import androidx.fragment.app.DialogFragment
import com.zendenor.base.comment.bean.FlagIdBean
import com.zendenor.base.comment.bean.ReplyCommentEntity
import com.zendenor.base.comment.bean.RroupListBean

/**
 * 回复小组（[isFollows]为关注）内容下的评论
 */
class ReplyCommentGroupSecondDialog(val isFollows: Boolean = false) {

    /**
     * Kept from the latest show call so it can still be reached after the asynchronous send
     * finishes. Calling show again replaces it.
     */
    private var replyUser: ((ReplyCommentEntity, Int) -> Unit)? = null

    /**
     * @param callback 输入框显示后的回调
     * @param replyUser 回复成功后回调发送的内容和新评论的id
     */
    fun show(
        context: Context,
        bean: RroupListBean,
        showLoading: Boolean = true,
        callback: ((DialogFragment) -> Unit)? = null,
        replyUser: ((ReplyCommentEntity, Int) -> Unit)? = null,
    ) {
        this.replyUser = replyUser
        showReplyInput(context, ViewSetupAction(callback, bean, this, context, commentViewModelOf(context)))
    }

    internal fun onReplySuccess(content: String, result: FlagIdBean) {
        // The id is parsed from text, so a missing or non-numeric id is passed as 0.
        replyUser?.invoke(ReplyCommentEntity(content = content), "${result.id}".toIntOrNull() ?: 0)
    }
}
