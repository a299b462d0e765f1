/*
 * Stateless singleton applied to the question-details RequestBuilder. Its only step passes true to
 * showErrorToast, and it makes no other builder call.
 */
package com.zendenor.topic.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.topic.bean.QuesstionDetailBean
import com.lanvotor.net.RequestBuilder

object QuestionDetailsRequestConfig : (RequestBuilder<TopicService, BaseData<QuesstionDetailBean>, QuesstionDetailBean>) -> Unit {
    override fun invoke(
        builder: RequestBuilder<TopicService, BaseData<QuesstionDetailBean>, QuesstionDetailBean>
    ) {
        builder.showErrorToast(
            true
        )
    }
}
