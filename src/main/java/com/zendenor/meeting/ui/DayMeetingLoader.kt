/*
 * Fetches meeting date data for a single day through the activity's view model, passing the
 * activity, its room id and the day as text.
 */
package com.zendenor.meeting.ui

import com.zendenor.net.entity.Resource
import com.zendenor.meeting.bean.DayBean
import com.zendenor.meeting.bean.MeetingDate

class DayMeetingLoader(private val aty: MeetingRoomDetailsAty, private val bean: DayBean) {
    suspend fun load(): Resource<MeetingDate> {
        return aty.getViewModel().getMeetingDateAsync(
            aty,
            aty.getRoomId(),
            bean.day.toString(),
        )
    }
}
