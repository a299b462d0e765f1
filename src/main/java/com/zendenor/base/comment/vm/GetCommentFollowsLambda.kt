package com.zendenor.base.comment.vm

/**
 * 获取指定回复数据接口
 */
fun CommentService.getCommentFollowsLambda(
    discussId: String
) = getCommentFollows(discussId)
