/*
 * Stateless invocable wrapper that returns the service's source tab configuration list Call, so
 * one instance can be reused for repeated requests.
 */
package com.zendenor.meeting.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.meeting.bean.SourceTabData
import com.zendenor.meeting.vm.service.MeetingService
import retrofit2.Call

class SourceTabListCall  {
    suspend operator fun invoke( service: MeetingService):Call<BaseData<ListResponse<SourceTabData>>> {
        return service.configSourceTabList()
    }
}
