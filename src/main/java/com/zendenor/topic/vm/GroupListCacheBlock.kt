/*
 * Supplies a shared, stateless configuration block for group-comment list requests: given a
 * RequestBuilder, it only sets the builder's NetWay to CACHE_IF_NET_FAILED and changes nothing
 * else.
 */
package com.zendenor.topic.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.GroupCommetBean

object GroupListCacheBlock : ((RequestBuilder<TopicService, BaseData<ListResponse<GroupCommetBean>>, ListResponse<GroupCommetBean>>) -> Unit) {

    override fun invoke(builder: RequestBuilder<TopicService, BaseData<ListResponse<GroupCommetBean>>, ListResponse<GroupCommetBean>>) {
        //配置缓存方式
        builder.setNetWay(RequestBuilder.NetWay.CACHE_IF_NET_FAILED)
    }
}
