/*
 * Packages a content id as a suspend CommentService action that returns the Call from likeFollows.
 */
package com.zendenor.base.comment.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

class LikeFollowsAction(
    private val contentId : String
) : suspend CommentService.() -> Call<BaseData<FlagBean>> {

    override suspend fun invoke(
        service: CommentService
    ): Call<BaseData<FlagBean>> {
        // Only contentId goes into the body; no like status is sent.
        return service.likeFollows(
            BodyBuilder.build(
                "contentId" to contentId
            )
        )
    }
}
