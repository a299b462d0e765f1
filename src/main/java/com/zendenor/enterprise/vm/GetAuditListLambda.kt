/*
 * Holds page number, page size and type from construction, so the audit list call can be built
 * later against any service passed to invoke.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.enterprise.entity.AuditBean
import retrofit2.Call

/**
 * [EnterpriseService.getAuditList] block.
 */
internal class GetAuditListLambda(
    private val pageNum: Int,
    private val pageSize: Int,
    private val type: Int
) {
    suspend operator fun invoke(service: EnterpriseService): Call<BaseData<ListResponse<AuditBean>>> {
        // Arguments are forwarded in order; the Retrofit call is returned unexecuted for the
        // caller to run.
        return service.getAuditList(pageNum, pageSize, type)
    }
}
