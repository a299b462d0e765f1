/*
 * Holds a bill id and page number and, when invoked with an EnterpriseService, returns the
 * Retrofit call for that page of bill detail.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.BillListBean
import retrofit2.Call

/**
 * The page number is passed through unchanged, so callers choose which page.
 */
internal class BillDetailFetcher(private val billId: Int, private val pageNum: Int) :
    suspend (EnterpriseService) -> Call<BaseData<BillListBean>> {
    override suspend fun invoke(service: EnterpriseService): Call<BaseData<BillListBean>> =
        service.getBillDetail(billId, pageNum)
}
