/*
 * Runs the activity's replyCallback, if set, on a reply tap; the entity and id are ignored.
 */
package com.zendenor.topic.ui

import com.zendenor.base.comment.bean.ReplyCommentEntity

internal class ReplyClickHandler(private val aty: ContentFollowDetailAty) :
    (ReplyCommentEntity, Int) -> Unit {
    override fun invoke(entity: ReplyCommentEntity, id: Int) {
        aty.replyCallback?.invoke()
    }
}
