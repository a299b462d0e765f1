/*
 * Supplies the call that fetches ad entries of the given type, as a suspend function from the
 * service to a Retrofit Call.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.AdBean
import com.zendenor.base.bean.BaseData
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

internal class AdListFetcher(val type: String) :
    suspend (CommonService) -> Call<BaseData<List<AdBean>>> {
    override suspend fun invoke(service: CommonService): Call<BaseData<List<AdBean>>> {
        return service.getAdList(type)
    }
}
