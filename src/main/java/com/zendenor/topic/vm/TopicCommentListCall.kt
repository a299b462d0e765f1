/*
 * Captures one topic-comment page request; invoked with a TopicService, it returns
 * getTopicCommentList's Call for it, unexecuted.
 */
package com.zendenor.topic.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.CommentBean
import retrofit2.Call

class TopicCommentListCall(
    private val topicId: String,
    private val type: Int,
    private val order: Int,
    private val page: Int,
    private val pageSize: Int
) : suspend (TopicService) -> Call<BaseData<ListResponse<CommentBean>>> {
    /**
     * Argument order must match getTopicCommentList's parameters. Because type, order, page and
     * pageSize are all Int, the compiler would not catch a swap.
     */
    override suspend fun invoke(service: TopicService): Call<BaseData<ListResponse<CommentBean>>> =
        service.getTopicCommentList(topicId, type, order, page, pageSize)
}
