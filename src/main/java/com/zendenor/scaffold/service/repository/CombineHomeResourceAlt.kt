/*
 * Combines a completed home resource with a completed meeting-list resource into one home resource
 * and emits it. If either input is not yet complete, it returns without emitting. The meetings are
 * stored on the home data's meetRoomList. The status becomes Success when at least one input
 * succeeded. Code, message and toasts come from the meeting side when it failed, and from the home
 * side otherwise.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.base.bean.ListResponse
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.scaffold.bean.HomeCombineBean
import com.zendenor.utils.app.StringUtils
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<Resource<HomeCombineBean>>.combineHomeResourceAlt(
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
    // Failure details prefer the meeting resource if it failed. Otherwise the home's values
    // are used.
    var httpCode = if (resourceMeetingBean.failure)
        resourceMeetingBean.httpCode else resourceHomeBean.httpCode

    // One success is enough for Success with httpCode forced to 200. If both failed, the httpCode
    // picked above is kept. For example, two failures give the meeting side's httpCode.
    if (resourceHomeBean.success || resourceMeetingBean.success) {
        state = ResourceState.Success
        httpCode = 200
    }

    val code = if (resourceMeetingBean.failure) resourceMeetingBean.code else resourceHomeBean.code

    val msg = if (resourceMeetingBean.failure) resourceMeetingBean.message else resourceHomeBean.message

    val errorToast = if (resourceMeetingBean.failure)
        resourceMeetingBean.errorToast else resourceHomeBean.errorToast

    val errorToastWithTag = if (resourceMeetingBean.failure)
        resourceMeetingBean.errorToastWithTag else resourceHomeBean.errorToastWithTag

    val field = StringUtils.join(resourceHomeBean.field, "", null, "/*/") +
            StringUtils.join(resourceMeetingBean.field, "", null, null)

    val data = resourceHomeBean.data
    // meetRoomList is set on the home object itself, so null home data loses the meetings.
    data?.meetRoomList = resourceMeetingBean.data

    val isOfflineAhead =
            resourceHomeBean.isReadFromCacheBeforeNet || resourceMeetingBean.isReadFromCacheBeforeNet

    // actionType comes only from the home resource.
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
