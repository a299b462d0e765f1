package com.zendenor.base.comment.vm

/**
 * 获取点赞列表数据接口
 */
fun CommentService.getCommentLikeListPageLambda(
    discussId: String,
    pageIndex: Int, pageSize: Int
) = getCommentLikeListPage(discussId, pageIndex, pageSize)
