/*
 * Holds a topicId; invoked with a TopicService, it returns that service's topic-details Call for
 * it without executing it.
 */
package com.zendenor.topic.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.topic.bean.TopicDetailsBean
import retrofit2.Call

class TopicDetailsCall(private val topicId: String) : suspend (TopicService) -> Call<BaseData<TopicDetailsBean>> {
    override suspend fun invoke(service: TopicService): Call<BaseData<TopicDetailsBean>> =
        service.getTopicDetails(topicId)
}
