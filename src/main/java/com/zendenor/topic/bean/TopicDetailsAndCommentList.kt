package com.zendenor.topic.bean

import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.CommentBean

/**
 * 话题详情和它的评论列表；翻页时 [details] 为 null
 */
class TopicDetailsAndCommentList(
    val details: TopicDetailsBean?,
    val comments: ListResponse<CommentBean>?
)
