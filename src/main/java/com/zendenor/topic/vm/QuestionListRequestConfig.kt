/*
 * Singleton configuration for the question-list request. Invoking it on the matching
 * RequestBuilder only calls silent() and leaves the other builder settings as they were.
 */
package com.zendenor.topic.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.topic.bean.QuesstionListBean
import com.lanvotor.net.RequestBuilder

object QuestionListRequestConfig : (RequestBuilder<TopicService, BaseData<ListResponse<QuesstionListBean>>, ListResponse<QuesstionListBean>>) -> Unit {
    override fun invoke(
        builder: RequestBuilder<TopicService, BaseData<ListResponse<QuesstionListBean>>, ListResponse<QuesstionListBean>>
    ) {
        builder.silent()
    }
}
