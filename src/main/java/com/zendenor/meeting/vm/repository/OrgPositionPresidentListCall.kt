/*
 * Invocable object that gets the position president list request from the given service and
 * returns the Retrofit Call for the caller to execute.
 */
package com.zendenor.meeting.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.meeting.bean.OrganizationTreeBean
import com.zendenor.meeting.vm.service.MeetingService
import retrofit2.Call

class OrgPositionPresidentListCall {
    suspend operator fun invoke( service: MeetingService):Call<BaseData<List<OrganizationTreeBean>>> {
        return service.orgPositionPresidentList()
    }
}
