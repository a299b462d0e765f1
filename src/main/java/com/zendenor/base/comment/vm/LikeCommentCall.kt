/*
 * Builds a like-status request for one comment as a suspending CommentService extension, sending
 * id, likeStatus, businessId and businessType as one body from BodyBuilder.
 */
package com.zendenor.base.comment.vm

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import retrofit2.Call

class LikeCommentCall(
    private val id: String,
    private val likeStatus: Int,
    private val businessId: Int?,
    private val businessType: Int?
) : suspend CommentService.() -> Call<BaseData<FlagBean>> {

    override suspend fun invoke(service: CommentService): Call<BaseData<FlagBean>> {
        // The nullable businessId and businessType are given to BodyBuilder.build just as they
        // were received.
        return service.likeComment(
            BodyBuilder.build(
                "id" to id,
                "likeStatus" to likeStatus,
                "businessId" to businessId,
                "businessType" to businessType
            )
        )
    }
}
