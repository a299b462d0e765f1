/*
 * Supplies a Retrofit call that lists OrgEntity records for the given type through listOrg, as a
 * suspend function applied to the service.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.entity.OrgEntity
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

internal class OrgListFetcher(val type: String) :
    suspend (CommonService) -> Call<BaseData<List<OrgEntity>>> {
    override suspend fun invoke(service: CommonService): Call<BaseData<List<OrgEntity>>> {
        return service.listOrg(type)
    }
}
