package com.zendenor.base.comment.vm

/**
 * 获取评论列表数据请求接口
 */
fun CommentService.getCommentListLambda(
    receiveId: String,
    groupId: Int, pageIndex: Int, pageSize: Int, sortType: Int
) = getCommentList(receiveId,groupId, pageIndex, pageSize, sortType)
