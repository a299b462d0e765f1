/*
 * Holds a search keyword and, when invoked, asks the service for an organization search Call built
 * from that keyword.
 */
package com.zendenor.meeting.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.meeting.bean.OrganizationTreeBean
import com.zendenor.meeting.vm.service.MeetingService
import retrofit2.Call

class SearchOrgListCall(private val keyword:String) {
    suspend operator fun invoke( service: MeetingService):Call<BaseData<List<OrganizationTreeBean>>> {
        return service.searchOrgList(keyword)
    }
}
