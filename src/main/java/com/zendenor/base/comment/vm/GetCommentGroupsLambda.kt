package com.zendenor.base.comment.vm

/**
 * 获取指定话题讨论详情接口
 */
fun CommentService.getCommentGroupsLambda(
    discussId: String
) = getCommentGroups(discussId)
