/*
 * Packages an id and a like status as a suspend CommentService action that returns the Call from
 * likeTopic.
 */
package com.zendenor.base.comment.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

class LikeTopicAction(
    private val id: String,
    private val likeStatus : Int
) : suspend CommentService.() -> Call<BaseData<FlagBean>> {

    override suspend fun invoke(
        service: CommentService
    ): Call<BaseData<FlagBean>> {
        // The body keys id and likeStatus match LikeConsultAction's; only the service method
        // differs.
        return service.likeTopic(
            BodyBuilder.build(
                "id" to id,
                "likeStatus" to likeStatus
            )
        )
    }
}
