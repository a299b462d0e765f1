package com.zendenor.base.comment.vm

import com.zendenor.net.entity.BodyBuilder

/**
 * 发表一级评论（话题讨论）提交接口
 */
fun CommentService.sendCommentPocketLambda(
    groupId: String,
     discussTitle: String, discussContent: String, imageList: List<String>
) = sendCommentGroupFirst(
    BodyBuilder.build(
        "groupId" to groupId,
        "discussTitle" to discussTitle, "discussContent" to discussContent, "imageList" to imageList
    )
)
