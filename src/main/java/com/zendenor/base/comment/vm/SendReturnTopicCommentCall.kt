/*
 * Sends a comment to a group discussion as a suspending CommentService extension, packing groupId,
 * discussId and content into one body built by BodyBuilder.
 */
package com.zendenor.base.comment.vm

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.comment.bean.FlagIdBean
import retrofit2.Call

class SendReturnTopicCommentCall(
    private val groupId: String,
    private val discussId: String,
    private val content: String
) : suspend CommentService.() -> Call<BaseData<FlagIdBean>> {

    override suspend fun invoke(service: CommentService): Call<BaseData<FlagIdBean>> {
        // Unlike SendTopicCommentCall, the content is sent without trimming, so surrounding spaces
        // reach sendReturnCommentItem.
        return service.sendReturnCommentItem(
            BodyBuilder.build(
                "groupId" to groupId,
                "discussId" to discussId,
                "content" to content
            )
        )
    }
}
