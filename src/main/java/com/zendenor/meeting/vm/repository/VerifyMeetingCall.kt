/*
 * Captures a user name, meeting code, ID number and birthday at construction, then on invocation
 * passes all four to the service's meeting verification method and returns its Call.
 */
package com.zendenor.meeting.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.StatusBean
import com.zendenor.meeting.vm.service.MeetingService
import retrofit2.Call

class VerifyMeetingCall( private val userName:String,
                         private val meetingCode:String,
                         private val idNo:String,
                         private val birthDay:String) {


    suspend operator fun invoke( service: MeetingService):Call<BaseData<StatusBean>> {
        // All four arguments are plain strings, so their order must match verifyMeeting's
        // parameter order.
        return service.verifyMeeting(userName,meetingCode,idNo,birthDay)
    }
}
