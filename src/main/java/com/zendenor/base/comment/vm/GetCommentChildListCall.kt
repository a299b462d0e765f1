package com.zendenor.base.comment.vm

/**
 * @param page 第几页
 * @param size 每页条数
 * @param commentId 评论id
 * @param level 评论等级
 */
internal class GetCommentChildListCall(private val commentId:String,private val page:Int,private val size:Int,private val level:Int,private val type:Int) {

    /**
     * Arguments are passed by position, so their order must match getCommentChildAllList's
     * parameters.
     */
    operator fun invoke(service: CommentService)= service.getCommentChildAllList(commentId,page,size,level,type)
}
