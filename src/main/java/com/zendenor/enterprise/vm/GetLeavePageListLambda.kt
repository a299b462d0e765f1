/*
 * Holds page number and page size from construction, so the leave list call can be built later
 * against any service passed to invoke.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.enterprise.entity.LeaveListBean
import retrofit2.Call

/**
 * [EnterpriseService.getLeavePageList] block.
 */
internal class GetLeavePageListLambda(
    private val pageNum: Int,
    private val pageSize: Int
) {
    suspend operator fun invoke(service: EnterpriseService): Call<BaseData<ListResponse<LeaveListBean>>> {
        // The Retrofit call is returned without being executed.
        return service.getLeavePageList(pageNum, pageSize)
    }
}
