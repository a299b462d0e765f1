/*
 * Keeps a page and size, and invoking it with a TopicService passes both to getTopicRecommendList
 * and returns that Call, with no text filter.
 */
package com.zendenor.topic.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.CommentBean
import retrofit2.Call

class RecommendListCall(
    private val page: Int,
    private val size: Int
) {
    suspend operator fun invoke(service: TopicService): Call<BaseData<ListResponse<CommentBean>>> {
        return service.getTopicRecommendList(page, size)
    }
}
