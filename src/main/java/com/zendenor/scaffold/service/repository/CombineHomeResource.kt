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
    resourceCalendarBean: Resource<HomeCombineBean>,
    resourceMeetingBean: Resource<ListResponse<MeetingListBean>>
) {
    // Emits nothing until both resources are complete, so the caller must call again once the
    // second one finishes.
    if (!resourceCalendarBean.complete) {
        return
    }
    if (!resourceMeetingBean.complete) {
        return
    }

    var state = ResourceState.Failure
    // Error details come from the meeting resource when it failed, and otherwise from the calendar
    // one.
    var httpCode = if (resourceMeetingBean.failure) resourceMeetingBean.httpCode else resourceCalendarBean.httpCode

    // Either success makes the whole result succeed, and httpCode is then forced to 200.
    if (resourceCalendarBean.success || resourceMeetingBean.success) {
        state = ResourceState.Success
        httpCode = 200
    }

    val code = if (resourceMeetingBean.failure) resourceMeetingBean.code else resourceCalendarBean.code

    val msg = if (resourceMeetingBean.failure) resourceMeetingBean.message else resourceCalendarBean.message

    val errorToast =
        if (resourceMeetingBean.failure) resourceMeetingBean.errorToast else resourceCalendarBean.errorToast

    val errorToastWithTag = if (resourceMeetingBean.failure)
        resourceMeetingBean.errorToastWithTag
    else
        resourceCalendarBean.errorToastWithTag

    val field = StringUtils.join(resourceCalendarBean.field, "", null, "/*/") +
        StringUtils.join(resourceMeetingBean.field, "", null, null)

    val data = resourceCalendarBean.data
    // Calendar data is modified in place. When it is null, the meeting list is dropped.
    data?.meetRoomList = resourceMeetingBean.data

    val isOfflineAhead =
        resourceCalendarBean.isReadFromCacheBeforeNet || resourceMeetingBean.isReadFromCacheBeforeNet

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
        resourceCalendarBean.actionType
    )

    emit(combineHomeResource)

}
