/*
 * Wraps the organization jobs list request as an invocable object that asks the given service for
 * a Retrofit Call.
 */
package com.zendenor.meeting.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.meeting.bean.OrganizationTreeBean
import com.zendenor.meeting.vm.service.MeetingService
import retrofit2.Call

class OrgJobsListCall {
    suspend operator fun invoke(service: MeetingService): Call<BaseData<List<OrganizationTreeBean>>> {
        // The Call comes back unexecuted, so the caller chooses when to run it.
        return service.orgJobsList()
    }
}
