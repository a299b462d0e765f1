/*
 * Requests one page of the meeting list through the activity's view model, forwarding page number
 * and size unchanged; a suspend call, so it needs a coroutine.
 */
package com.zendenor.meeting.ui

import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.room.bean.MeetingListBean

class MeetingListLoader(private val aty: MeetingRoomDetailsAty) {
    suspend fun requestPage(pageNum: Int, pageSize: Int) : Resource<ListResponse<MeetingListBean>> {
        return aty.getViewModel().getMeetingList(pageNum, pageSize)
    }
}
