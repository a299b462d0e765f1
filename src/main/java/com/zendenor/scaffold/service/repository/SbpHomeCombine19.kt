/*
 * A suspend function object that merges the service list result and the message type result into
 * one Resource holding both lists.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.base.entity.MessageTypeBean
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.scaffold.bean.SbpHomeFlexForServiceEntity

/**
 * 合并服务列表和消息类型：任一成功即成功，失败信息优先取消息类型的。
 */
internal class SbpHomeCombine19 :
    suspend (Resource<List<SbpHomeFlexForServiceEntity>>, Resource<List<MessageTypeBean>>) ->
    Resource<Pair<MutableList<SbpHomeFlexForServiceEntity>, MutableList<MessageTypeBean>>> {

    /**
     * The data is always a pair of mutable copies, with a missing side replaced by an empty list.
     * Error fields come from messages whenever it failed, even if services succeeded and the state
     * is Success, and httpCode is 200 on any success. actionType always comes from services, and
     * the cache flag is set if either side read the cache first.
     */
    override suspend fun invoke(
        services: Resource<List<SbpHomeFlexForServiceEntity>>,
        messages: Resource<List<MessageTypeBean>>,
    ): Resource<Pair<MutableList<SbpHomeFlexForServiceEntity>, MutableList<MessageTypeBean>>> {
        // Example: services fails and messages succeeds, so the state is Success, httpCode is 200,
        // and code and message are taken from services.
        val success = services.success || messages.success
        return Resource(
            state = if (success) ResourceState.Success else ResourceState.Failure,
            data = Pair(services.data.orEmpty().toMutableList(), messages.data.orEmpty().toMutableList()),
            httpCode = if (success) 200 else if (messages.failure) messages.httpCode else services.httpCode,
            code = if (messages.failure) messages.code else services.code,
            message = if (messages.failure) messages.message else services.message,
            errorToast = if (messages.failure) messages.errorToast else services.errorToast,
            errorToastWithTag = if (messages.failure) messages.errorToastWithTag else services.errorToastWithTag,
            isReadFromCacheBeforeNet = services.isReadFromCacheBeforeNet || messages.isReadFromCacheBeforeNet,
            actionType = services.actionType,
        )
    }
}
