/*
 * Holds page number, page size and a keyword from construction, so the enterprise service list
 * call can be built later against any service passed to invoke.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.enterprise.entity.EnterpriseServiceEntity
import retrofit2.Call

/**
 * [EnterpriseService.loadEnterpriseServiceList] block.
 */
internal class LoadEnterpriseServiceListLambda(
    private val pageNum: Int,
    private val pageSize: Int,
    private val keyword: String
) {
    suspend operator fun invoke(
        service: EnterpriseService
    ): Call<BaseData<ListResponse<EnterpriseServiceEntity>>> {
        // Arguments are forwarded in order, with the keyword passed unchanged; the Retrofit call
        // is returned unexecuted.
        return service.loadEnterpriseServiceList(pageNum, pageSize, keyword)
    }
}
