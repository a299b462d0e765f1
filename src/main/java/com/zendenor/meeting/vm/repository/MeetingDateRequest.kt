/*
 * Builds, without executing, the Retrofit call that asks MeetingService.getMeetingDate for meeting
 * dates between the given start and end strings.
 */
package com.zendenor.meeting.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.meeting.bean.MeetingDate
import com.zendenor.meeting.vm.service.MeetingService
import retrofit2.Call

private fun meetingDateRequest(
    meetingService: MeetingService,
    startDate: String,
    endDate: String
): Call<BaseData<MeetingDate>> {
    return meetingService.getMeetingDate(startDate, endDate)
}
