/*
 * Passes reply results from the second dialog to the comment callback held by
 * GroupArticleDetailsAty2.
 */
package com.zendenor.topic.ui

import com.zendenor.base.comment.bean.ReplyCommentEntity

internal class ReplyCallbackAction(
    private val aty: GroupArticleDetailsAty2
) : (ReplyCommentEntity, Int) -> Unit {
    override fun invoke(entity: ReplyCommentEntity, id: Int) {
        // The reply entity and id are ignored, and nothing runs when getCommentCallback() returns
        // null.
        aty.getCommentCallback()?.invoke()
    }
}
