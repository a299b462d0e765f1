/*
 * Packages a group id and a discuss id as a suspend CommentService action that returns the Call
 * from likeTopics.
 */
package com.zendenor.base.comment.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

class LikeTopicsAction(
    private val groupId: String,
    private val discussId : String
) : suspend CommentService.() -> Call<BaseData<FlagBean>> {

    override suspend fun invoke(
        service: CommentService
    ): Call<BaseData<FlagBean>> {
        // Both ids are sent as strings under their own keys, and no like status is included.
        return service.likeTopics(
            BodyBuilder.build(
                "groupId" to groupId,
                "discussId" to discussId
            )
        )
    }
}
