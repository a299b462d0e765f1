/*
 * Stores a page and size, and invoking it with a TopicService calls getTopicList with them and
 * returns the resulting Call.
 */
package com.zendenor.topic.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.topic.bean.TopicDetailsBean
import retrofit2.Call

class TopicListCall(
    private val page: Int,
    private val size: Int
) {
    suspend operator fun invoke(service: TopicService): Call<BaseData<ListResponse<TopicDetailsBean>>> {
        return service.getTopicList(page, size)
    }
}
