/*
 * Forwards a clicked comment's id to the detail activity's onCommentClick.
 */
package com.zendenor.topic.ui

internal class CommentClickHandler(private val aty: ContentFollowDetailAty) :
    (String) -> Unit {
    override fun invoke(commentId: String) {
        aty.onCommentClick(commentId)
    }
}
