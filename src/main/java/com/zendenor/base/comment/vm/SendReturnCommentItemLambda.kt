/*
 * Builds a two-field request body from a content id and text, and sends it through
 * CommentService.sendReturnCommentItem.
 */
package com.zendenor.base.comment.vm

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.comment.bean.FlagIdBean
import retrofit2.Call

class SendReturnCommentItemLambda(
    private val contentId: String,
    private val content: String,
) {
    suspend operator fun invoke(service: CommentService): Call<BaseData<FlagIdBean>> {
        // Here contentId is a String, unlike the Int used by SendFollowFirstLambda.
        val body = BodyBuilder.build(
            "contentId" to contentId,
            "content" to content,
        )
        return service.sendReturnCommentItem(body)
    }
}
