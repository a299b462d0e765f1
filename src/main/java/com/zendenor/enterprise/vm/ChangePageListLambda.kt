/*
 * Forwards a page number and page size to the enterprise service's change-list query as separate
 * arguments, with no body built.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.enterprise.entity.ChangeListBean
import retrofit2.Call

internal class ChangePageListLambda(private val pageNo: Int, private val pageSize: Int) {
    suspend operator fun invoke(service: EnterpriseService): Call<BaseData<ListResponse<ChangeListBean>>> {
        return service.getChangePageList(pageNo, pageSize)
    }
}
