/*
 * Captures a page and pageSize. As a suspend function of TopicService, it forwards both unchanged
 * to the question-list endpoint and returns the Call without executing it.
 */
package com.zendenor.topic.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.topic.bean.QuesstionListBean
import retrofit2.Call

class QuestionListCall(
    private val page: Int,
    private val pageSize: Int
) : suspend (TopicService) -> Call<BaseData<ListResponse<QuesstionListBean>>> {
    override suspend fun invoke(service: TopicService): Call<BaseData<ListResponse<QuesstionListBean>>> =
        service.getQuesstionList(page, pageSize)
}
