/*
 * Turns a ReplyCommentEntity into a request body for the service's sendCommentConsult call when
 * invoked on a CommentService receiver.
 */
package com.zendenor.base.comment.vm

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.comment.bean.FlagIdBean
import com.zendenor.base.comment.bean.ReplyCommentEntity
import retrofit2.Call

class SendCommentConsultLambda(
    private val entity: ReplyCommentEntity
) {
    suspend operator fun CommentService.invoke(): Call<BaseData<FlagIdBean>> {
        // Content is trimmed of surrounding whitespace, and a null content stays null through the
        // safe call. The ids and the image list pass through unchanged.
        return sendCommentConsult(
            BodyBuilder.build(
                "businessId" to entity.businessId,
                "parentCommentId" to entity.parentCommentId,
                "beenReplierCommentId" to entity.beenReplierCommentId,
                "content" to entity.content?.trim(),
                "imageList" to entity.imageList
            )
        )
    }
}
