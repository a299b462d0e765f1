/*
 * Holds a berth id and, when invoked with an EnterpriseService, returns the Retrofit call that
 * fetches records for that berth.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.BerthedRecordBean
import retrofit2.Call

internal class BerthRecordsFetcher(private val berthId :String) :
    suspend (EnterpriseService) -> Call<BaseData<BerthedRecordBean>> {

    override suspend fun invoke(service: EnterpriseService): Call<BaseData<BerthedRecordBean>> =
        service.getBerthRecords(berthId)
}
