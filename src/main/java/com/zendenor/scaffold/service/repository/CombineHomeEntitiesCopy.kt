/*
 * Waits until both resources are complete, then emits one merged list resource whose state is
 * Success if either input succeeded. On success httpCode is 200; otherwise it and the other error
 * fields come from data2 if data2 failed, and from data1 if it did not.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.scaffold.fragment.SbpHomeFragment
import com.zendenor.utils.app.StringUtils2
import kotlinx.coroutines.flow.FlowCollector

/**
 * 合并首页数据
 */
suspend fun combineHomeEntitiesCopy(collector: FlowCollector<Resource<List<SbpHomeFragment.Entity>>>, data1: Resource<List<SbpHomeFragment.Entity>>, data2: Resource<SbpHomeFragment.Entity>) {
    if (!data1.complete) return
    if (!data2.complete) return
    val success = data1.success || data2.success
    val state = if (success) ResourceState.Success else ResourceState.Failure
    val httpCode = if (success) 200 else if (data2.failure) data2.httpCode else data1.httpCode
    val code = if (data2.failure) data2.code else data1.code
    val message = if (data2.failure) data2.message else data1.message
    val errorToast = if (data2.failure) data2.errorToast else data1.errorToast
    val errorToastWithTag = if (data2.failure) data2.errorToastWithTag else data1.errorToastWithTag
    val joinField = StringUtils2.joinField(data1.field, "", separator = "/*/") + StringUtils2.joinField(data2.field, separator = null)
    // A copy of the first resource's list is extended
    val list = (data1.data ?: arrayListOf()).toMutableList()
    data2.data?.also(list::add)
    // isReadFromCacheBeforeNet is true if either input set it, and field joins the field values of
    // both inputs.
    val combinedResource = Resource(state, list, httpCode, code, message, errorToast, errorToastWithTag, data1.isReadFromCacheBeforeNet || data2.isReadFromCacheBeforeNet, field = joinField, actionType = data1.actionType)
    collector.emit(combinedResource)
}
