/*
 * Appends one Entity resource to a list-of-Entity resource and emits the merged list as a single
 * Resource once both inputs are complete. The status, HTTP code, error details, field text and
 * cache flag come from the two inputs; error details come from the second input when it failed,
 * and actionType always comes from the first.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.scaffold.fragment.SbpHomeFragment.Entity
import com.zendenor.utils.app.StringUtils
import kotlinx.coroutines.flow.FlowCollector

private suspend fun combineSbpHomeItemList(flow: FlowCollector<Resource<List<Entity>>>,
                                           resource1: Resource<MutableList<Entity>>,
                                           resource2: Resource<Entity>) {
    if (!resource1.complete) {
        return
    }
    if (!resource2.complete) {
        return
    }

    // Succeeds if either source succeeded; error details prefer the second source
    val success = resource1.success || resource2.success
    val resultState = if (success) ResourceState.Success else ResourceState.Failure
    val httpCode = when {
        success -> 200
        resource2.failure -> resource2.httpCode
        else -> resource1.httpCode
    }
    val code = if (resource2.failure) resource2.code else resource1.code
    val msg = if (resource2.failure) resource2.message else resource1.message
    val errorToast = if (resource2.failure) resource2.errorToast else resource1.errorToast
    val errorToastWithTag = if (resource2.failure) resource2.errorToastWithTag else resource1.errorToastWithTag
    val field = StringUtils.join(resource1.field, "", null, "/*/") +
            StringUtils.join(resource2.field, "", null, null)
    val resultData1: MutableList<Entity>? = resource1.data
    val resultData2: Entity? = resource2.data
    // This copies into a new list, so resource1's own list is not changed, and null becomes empty;
    // for example, [A, B] plus C gives [A, B, C], and null plus null gives an empty list rather
    // than null.
    val list = resultData1.orEmpty().toMutableList()
    resultData2?.apply {
        list.add(this)
    }
    // The result counts as read from cache if either input was.
    val isReadFromCacheBeforeNet = resource1.isReadFromCacheBeforeNet || resource2.isReadFromCacheBeforeNet
    val resource = Resource(resultState, list, httpCode, code, msg,
            errorToast, errorToastWithTag, isReadFromCacheBeforeNet,
            field = field, actionType = resource1.actionType)
    flow.emit(resource)
}
