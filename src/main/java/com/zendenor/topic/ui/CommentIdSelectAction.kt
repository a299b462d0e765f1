/*
 * Forwards each selected comment id to selectCommentId on the held GroupArticleDetailsAty2.
 */
package com.zendenor.topic.ui

internal class CommentIdSelectAction(
    private val aty: GroupArticleDetailsAty2
) : (String) -> Unit {
    override fun invoke(commentId: String) {
        aty.selectCommentId(commentId)
    }
}
