package com.zendenor.base.comment.vm

import com.zendenor.net.entity.BodyBuilder

/**
 * 2-n级评论提交接口
 */
fun CommentService.sendCommentGroupSecondLambda(
    groupId: Int,
    discussId: String,
    commentContent: String,
    ancestorCommentId: String,
    replyUserId: Int,
    replyCommentId: String,
    commentLevel:  Int
) = sendComment(
    BodyBuilder.build(
        "groupId" to groupId,  "discussId" to discussId, "commentContent" to commentContent,
        "ancestorCommentId" to ancestorCommentId, "replyUserId" to replyUserId,
        "replyCommentId" to replyCommentId, "commentLevel" to commentLevel
    )
)
