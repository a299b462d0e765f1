/*
 * Holds a question id; invoked with a TopicService, it returns that service's question-details
 * Call for it, not yet executed.
 */
package com.zendenor.topic.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.topic.bean.QuesstionDetailBean
import retrofit2.Call

class QuestionDetailsCall(private val id: String) : suspend (TopicService) -> Call<BaseData<QuesstionDetailBean>> {
    override suspend fun invoke(service: TopicService): Call<BaseData<QuesstionDetailBean>> =
        service.getQuesstionDetails(id)
}
