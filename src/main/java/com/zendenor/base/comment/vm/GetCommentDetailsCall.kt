/*
 * Holds one comment id and asks the service for that comment's details.
 */
package com.zendenor.base.comment.vm

internal class GetCommentDetailsCall(private val commentId:String) {

    operator fun invoke(service: CommentService)= service.getCommentDetails(commentId)
}
