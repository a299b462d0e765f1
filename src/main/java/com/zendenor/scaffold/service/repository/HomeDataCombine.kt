/*
 * Merges a home-data resource with an announcement-list resource and emits one combined Resource
 * of HomeCombineBean to the collector, but only once both inputs have completed. The state, HTTP
 * code, error details, field text and cache flag are derived from the two inputs, and the
 * announcements are attached to the first resource's bean.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.base.bean.AnnouncementBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.scaffold.bean.HomeCombineBean
import com.zendenor.utils.app.StringUtils
import kotlinx.coroutines.flow.FlowCollector

private suspend fun combineHomeData(flow: FlowCollector<Resource<HomeCombineBean>>,
                                    resource1: Resource<HomeCombineBean>,
                                    resource2: Resource<ListResponse<AnnouncementBean>>) {
    if (!resource1.complete) {
        return
    }
    if (!resource2.complete) {
        return
    }

    // Succeeds if either source succeeded; error details prefer the second source
    val success: Boolean = resource1.success || resource2.success
    val state: ResourceState = if (success) ResourceState.Success else ResourceState.Failure
    // A success always reports 200, while the error fields below depend only on resource2.failure:
    // if resource1 succeeds and resource2 fails, the output is Success with 200 but carries
    // resource2's code, message and toasts.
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
    val resultData1: HomeCombineBean? = resource1.data
    val resultData2: ListResponse<AnnouncementBean>? = resource2.data
    // This changes resource1's bean in place; if resource1 has null data, the announcement list is
    // dropped.
    if (resultData1 != null) {
        resultData1.announcementListBean = resultData2
    }
    val isReadFromCacheBeforeNet = resource1.isReadFromCacheBeforeNet || resource2.isReadFromCacheBeforeNet
    val resource = Resource(state, resultData1, httpCode, code, msg, errorToast,
            errorToastWithTag, isReadFromCacheBeforeNet, field = field, actionType = resource1.actionType)
    flow.emit(resource)
}
