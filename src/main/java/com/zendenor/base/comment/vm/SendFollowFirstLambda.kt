/*
 * Gathers the fields of a comment, packs them into a request body, and passes that body to
 * CommentService.sendCommentFollowFirst, which returns a Call for a FlagIdBean result.
 */
package com.zendenor.base.comment.vm

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.comment.bean.FlagIdBean
import retrofit2.Call

class SendFollowFirstLambda(
    private val contentId: Int,
    private val commentContent: String,
    private val commentLevel: Int,
    private val ancestorCommentId: Int,
    private val replyUserId: Int,
    private val replyCommentId: Int,
) {
    suspend operator fun invoke(service: CommentService): Call<BaseData<FlagIdBean>> {
        // Each of the six constructor fields becomes one body entry under the key written beside
        // it, so renaming a key changes what the request carries. The ids and the level are sent
        // as Int values.
        val body = BodyBuilder.build(
            "contentId" to contentId,
            "commentContent" to commentContent,
            "commentLevel" to commentLevel,
            "ancestorCommentId" to ancestorCommentId,
            "replyUserId" to replyUserId,
            "replyCommentId" to replyCommentId,
        )
        return service.sendCommentFollowFirst(body)
    }
}
