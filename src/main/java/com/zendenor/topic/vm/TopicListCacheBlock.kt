/*
 * Supplies a shared, stateless configuration block for topic list requests: given a
 * RequestBuilder, it only sets the builder's NetWay to CACHE_IF_NET_FAILED and changes nothing
 * else.
 */
package com.zendenor.topic.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.topic.bean.TopicDetailsBean

object TopicListCacheBlock :
    ((RequestBuilder<TopicService, BaseData<ListResponse<TopicDetailsBean>>, ListResponse<TopicDetailsBean>>) -> Unit) {

    override fun invoke(builder: RequestBuilder<TopicService, BaseData<ListResponse<TopicDetailsBean>>, ListResponse<TopicDetailsBean>>) {
        //配置缓存方式
        builder.setNetWay(RequestBuilder.NetWay.CACHE_IF_NET_FAILED)
    }
}
