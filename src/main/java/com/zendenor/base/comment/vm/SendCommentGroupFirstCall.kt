/*
 * Packs the group id, discussion id, text and level into a request body under fixed keys, then
 * posts it through the service's sendComment method.
 */
package com.zendenor.base.comment.vm

import com.zendenor.net.entity.BodyBuilder

internal class SendCommentGroupFirstCall(private val groupId:Int,private val discussId:String,private val commentContent:String,private val commentLevel:Int) {

    operator fun invoke(service: CommentService)= service.sendComment(BodyBuilder.build("groupId" to groupId,"discussId" to discussId,"commentContent" to commentContent,"commentLevel" to commentLevel))
}
