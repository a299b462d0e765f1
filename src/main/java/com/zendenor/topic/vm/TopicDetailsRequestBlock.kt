/*
 * Configures a topic-details request so that its data transform step passes the data through
 * unchanged and, as a side effect, publishes a name to optional LiveData.
 */
package com.zendenor.topic.vm

import androidx.lifecycle.MutableLiveData
import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.topic.bean.TopicDetailsBean

/**
 * 话题详情请求配置：拿到数据后发布话题名称
 */
internal class TopicDetailsRequestBlock(private val nameLiveData: MutableLiveData<String>?) :
    ((RequestBuilder<TopicService, BaseData<TopicDetailsBean>, TopicDetailsBean>) -> Unit) {

    override fun invoke(builder: RequestBuilder<TopicService, BaseData<TopicDetailsBean>, TopicDetailsBean>) {
        builder.transformData { mData, _ ->
            nameLiveData?.postValue(mData.name)
            mData
        }
    }
}
