/*
 * Builds a request body from the content id, text and level under fixed keys, then sends it
 * through sendCommentFollow.
 */
package com.zendenor.base.comment.vm

import com.zendenor.net.entity.BodyBuilder

internal class SendCommentFollowFirstCall(private val contentId:Int,private val commentContent:String,private val commentLevel:Int) {

    operator fun invoke(service: CommentService)= service.sendCommentFollow(BodyBuilder.build("contentId" to contentId,"commentContent" to commentContent,"commentLevel" to commentLevel))
}
