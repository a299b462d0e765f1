/*
 * Sends a reply comment built from a ReplyCommentEntity through sendReturnTopicCommentItem,
 * copying the entity's business, parent and replied-comment ids, content and image list into one
 * BodyBuilder body.
 */
package com.zendenor.base.comment.vm

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.comment.bean.FlagIdBean
import com.zendenor.base.comment.bean.ReplyCommentEntity
import retrofit2.Call

/**
 * 动态评论接口
 */
class SendTopicCommentCall(
    private val entity: ReplyCommentEntity
) : suspend CommentService.() -> Call<BaseData<FlagIdBean>> {

    override suspend fun invoke(service: CommentService): Call<BaseData<FlagIdBean>> {
        // The content is trimmed with ?.trim(): null stays null, "  hi " becomes "hi", and text of
        // only spaces becomes "". The imageList is passed unchanged.
        return service.sendReturnTopicCommentItem(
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
