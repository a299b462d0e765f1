/*
 * Captures status and paging values, then passes them to EnterpriseService.getAuthList when
 * invoked and returns that Retrofit Call without executing it.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.enterprise.entity.CompanyAuthListBean
import retrofit2.Call

internal class AuthListRequest(private val status: Int, private val pageNum: Int, private val pageSize: Int) {

    suspend operator fun invoke(service: EnterpriseService): Call<BaseData<ListResponse<CompanyAuthListBean>>> {
        return service.getAuthList(status, pageNum, pageSize)
    }

}
