package com.zendenor.base.comment.vm

/**
 * @param commentId 评论id
 * @param page 第几页
 * @param size 每页条数
 */
internal class GetCommentChildListFollowCall(private val commentId:String,private val page:Int,private val size:Int) {

    /**
     * Arguments go by position; keep commentId, page and size in this order.
     */
    operator fun invoke(service: CommentService)= service.getCommentChildListFollow(commentId,page,size)
}
