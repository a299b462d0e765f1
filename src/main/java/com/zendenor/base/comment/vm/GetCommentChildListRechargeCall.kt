/*
 * Holds a paged child-comment query and passes it to the service's follow list method.
 */
package com.zendenor.base.comment.vm

internal class GetCommentChildListRechargeCall(private val commentId:String,private val page:Int,private val size:Int) {

    operator fun invoke(service: CommentService)= service.getCommentChildListFollow(commentId,page,size)
}
