/*
 * Holds a stay id and, when invoked with an EnterpriseService, returns the Retrofit call that
 * loads that stay's details.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.DetailsStayBean
import retrofit2.Call

internal class StayDetailFetcher(private val stayId: String) :
    suspend (EnterpriseService) -> Call<BaseData<DetailsStayBean>> {
    override suspend fun invoke(service: EnterpriseService): Call<BaseData<DetailsStayBean>> =
        service.getStayDetail(stayId)
}
