/*
 * Packages a content id as a suspend CommentService action that returns the Call from
 * likeFollowsComments.
 */
package com.zendenor.base.comment.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import retrofit2.Call

class LikeFollowsCommentsAction(
    private val contentId : String
) : suspend CommentService.() -> Call<BaseData<FlagBean>> {

    override suspend fun invoke(
        service: CommentService
    ): Call<BaseData<FlagBean>> {
        // Unlike the other actions here, the id is passed straight to the service rather than
        // through BodyBuilder.
        return service.likeFollowsComments(
                contentId
        )
    }
}
