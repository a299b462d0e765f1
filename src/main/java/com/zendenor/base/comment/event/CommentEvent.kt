/*
 * String keys for comment events; each value repeats its constant name, so distinct names give
 * distinct keys.
 */
package com.zendenor.base.comment.event

object CommentEvent {

    const val REFRESH_COMMENT_EXIST_LIST = "REFRESH_COMMENT_EXIST_LIST"

    /**刷新评论项*/
    const val REFRESH_COMMENT_ITEM = "REFRESH_COMMENT_ITEM"

    /**删除评论*/
    const val DELETE_COMMENT_DATA = "DELETE_COMMENT_DATA"

    /**
     * 回复子评论
     */
    const val REPLY_TO_SUB_COMMENT = "REPLY_TO_SUB_COMMENT"
}
