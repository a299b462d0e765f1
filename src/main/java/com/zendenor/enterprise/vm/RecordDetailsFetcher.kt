/*
 * Holds a record id and, when invoked with an EnterpriseService, returns the Retrofit call that
 * loads details for that record.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.RecordDetailsEnity
import retrofit2.Call

internal class RecordDetailsFetcher(private val recordId: String) :
    suspend (EnterpriseService) -> Call<BaseData<RecordDetailsEnity>> {
    override suspend fun invoke(service: EnterpriseService): Call<BaseData<RecordDetailsEnity>> =
        service.getRecordDetails(recordId)
}
