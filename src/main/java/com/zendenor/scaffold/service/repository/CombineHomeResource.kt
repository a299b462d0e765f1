/*
 * Merges a home resource and a meeting-list resource into one home resource and emits it to the
 * collector. Nothing is emitted until both inputs are complete, so it can be called on every
 * update of the pair and only produces output once both have finished. The meeting list is
 * attached to the home data. The status is Success if either input succeeded. Error details come
 * from the meeting side whenever it failed.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.base.bean.ListResponse
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.scaffold.bean.HomeCombineBean
import com.zendenor.utils.app.StringUtils
import kotlinx.coroutines.flow.FlowCollector

/**
 * combine结果 ，可参考
 */
private suspend fun FlowCollector<Resource<HomeCombineBean>>.combineHomeResource(
    resourceHomeBean: Resource<HomeCombineBean>,
    resourceMeetingBean: Resource<ListResponse<MeetingListBean>>
) {
    if (!resourceHomeBean.complete) {
        return
    }
    if (!resourceMeetingBean.complete) {
        return
    }

    var state = ResourceState.Failure
    // Error details come from the meeting resource when it failed, and otherwise from the home
    // one.
    var httpCode = if (resourceMeetingBean.failure) resourceMeetingBean.httpCode else resourceHomeBean.httpCode

    // Either success is enough. For example, if home succeeded and meeting failed, the result is
    // Success with httpCode 200, while code, message and toasts still come from the failed meeting
    // resource.
    if (resourceHomeBean.success || resourceMeetingBean.success) {
        state = ResourceState.Success
        httpCode = 200
    }

    val code = if (resourceMeetingBean.failure) resourceMeetingBean.code else resourceHomeBean.code

    val msg = if (resourceMeetingBean.failure) resourceMeetingBean.message else resourceHomeBean.message

    val errorToast =
        if (resourceMeetingBean.failure) resourceMeetingBean.errorToast else resourceHomeBean.errorToast

    val errorToastWithTag = if (resourceMeetingBean.failure)
        resourceMeetingBean.errorToastWithTag
    else
        resourceHomeBean.errorToastWithTag

    val field = StringUtils.join(resourceHomeBean.field, "", null, "/*/") +
        StringUtils.join(resourceMeetingBean.field, "", null, null)

    val data = resourceHomeBean.data
    // Home data is modified in place. When it is null, the meeting list is dropped.
    data?.meetRoomList = resourceMeetingBean.data

    // The result counts as read from cache before network if either input was.
    val isOfflineAhead =
        resourceHomeBean.isReadFromCacheBeforeNet || resourceMeetingBean.isReadFromCacheBeforeNet

    // actionType is taken from the home resource only.
    val combineHomeResource = Resource(
        state,
        data,
        httpCode,
        code,
        msg,
        errorToast,
        errorToastWithTag,
        isOfflineAhead,
        false,
        field,
        resourceHomeBean.actionType
    )

    emit(combineHomeResource)

}
