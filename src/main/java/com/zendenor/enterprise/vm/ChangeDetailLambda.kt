/*
 * Captures an id and, when invoked with an EnterpriseService, returns its change-detail Retrofit
 * Call without executing it.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.ChangeDetailBean
import retrofit2.Call

class ChangeDetailLambda(private val id: String) {
    suspend operator fun invoke(service: EnterpriseService): Call<BaseData<ChangeDetailBean>> {
        return service.getChangeDetail(id)
    }
}
