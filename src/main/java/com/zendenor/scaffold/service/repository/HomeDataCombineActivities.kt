/*
 * Combines a home-data resource with an activity-list resource into one home resource and emits it
 * to the collector. Data and action type come from the home side, and the activity side's error
 * details are preferred when it failed.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.base.bean.ActivityListEntity2
import com.zendenor.base.bean.ListResponse
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.scaffold.bean.HomeCombineBean
import com.zendenor.utils.app.joinString
import kotlinx.coroutines.flow.FlowCollector

// Merges the activity list result into the home data once both resources have completed.
suspend fun HomeDataCombineActivities(
    collector: FlowCollector<Resource<HomeCombineBean>>,
    resource1: Resource<HomeCombineBean>,
    resource2: Resource<ListResponse<ActivityListEntity2>>,
) {
    // Nothing is emitted until both resources are complete, so a pair that is still loading
    // produces no intermediate value.
    if (!resource1.complete) return
    if (!resource2.complete) return
    // One success is enough. If home succeeded and activities failed, the state is still Success
    // with httpCode 200, while code, message and toasts below come from the activities resource.
    val success = resource1.success || resource2.success
    val state = if (success) ResourceState.Success else ResourceState.Failure
    val httpCode =
        if (success) 200 else if (resource2.failure) resource2.httpCode else resource1.httpCode
    val code = if (resource2.failure) resource2.code else resource1.code
    val message = if (resource2.failure) resource2.message else resource1.message
    val errorToast = if (resource2.failure) resource2.errorToast else resource1.errorToast
    val errorToastWithTag =
        if (resource2.failure) resource2.errorToastWithTag else resource1.errorToastWithTag
    val field =
        resource1.field.joinString("", postfix = "/*/") +
        resource2.field.joinString("")
    // apply edits the home bean in place and returns it. If the home data is null, the activity
    // list is dropped and data stays null.
    val data = resource1.data?.apply {
        this.activities2 = resource2.data
    }
    val isReadFromCacheBeforeNet =
        resource1.isReadFromCacheBeforeNet || resource2.isReadFromCacheBeforeNet
    val actionType = resource1.actionType
    val combineResource: Resource<HomeCombineBean> = Resource(
        state, data, httpCode, code, message, errorToast, errorToastWithTag,
        isReadFromCacheBeforeNet, field = field, actionType = actionType
    )
    collector.emit(combineResource)
}
