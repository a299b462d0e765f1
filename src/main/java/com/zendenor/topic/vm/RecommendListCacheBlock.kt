/*
 * Supplies a shared, stateless configuration block for recommended comment list requests: given a
 * RequestBuilder, it only sets the builder's NetWay to CACHE_IF_NET_FAILED and changes nothing
 * else.
 */
package com.zendenor.topic.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.CommentBean

object RecommendListCacheBlock : ((RequestBuilder<TopicService, BaseData<ListResponse<CommentBean>>, ListResponse<CommentBean>>) -> Unit) {

    override fun invoke(builder: RequestBuilder<TopicService, BaseData<ListResponse<CommentBean>>, ListResponse<CommentBean>>) {
        //配置缓存方式
        builder.setNetWay(RequestBuilder.NetWay.CACHE_IF_NET_FAILED)
    }
}
