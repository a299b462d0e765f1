/*
 * Gives the reserve-time view on the activity a loader for meeting dates. The loader asks the
 * activity's view model to fetch dates asynchronously for the current room and this bean's day.
 */
package com.zendenor.meeting.ui

import com.zendenor.meeting.R
import com.zendenor.meeting.bean.DayBean
import com.zendenor.meeting.widget.AuditAgreeTimeViewWithDialog2

class ShowReserveDialogAction(
    private val aty: MeetingRoomReserveAty,
    private val bean: DayBean
) {
    fun show() {
        aty.findViewById<AuditAgreeTimeViewWithDialog2>(R.id.reserveTimeDialog).loadMeetingDate {
            // The room id is read inside the lambda, so it is taken when the loader runs, and the
            // day is passed as text.
            aty.mViewModel.getMeetingDateAsync(aty, aty.getRoomIdOf(), bean.day.toString())
        }
    }
}
