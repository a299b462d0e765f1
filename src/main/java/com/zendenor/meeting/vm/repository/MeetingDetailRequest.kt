/*
 * Builds, without executing, the Retrofit call that fetches a meeting room's detail from
 * MeetingService by meeting id.
 */
package com.zendenor.meeting.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.room.bean.RoomDetailBean
import com.zendenor.meeting.vm.service.MeetingService
import retrofit2.Call

private fun meetingDetailRequest(
    meetingService: MeetingService,
    meetingId: String
): Call<BaseData<RoomDetailBean>> {
    return meetingService.getMeetingRoomDetail(meetingId)
}
