/*
 * Passes a visitor id string unchanged to the enterprise service's visitor-details lookup and
 * returns the Call it gives back.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.VisitorDetailsBean
import retrofit2.Call

internal class VisitorDetailsLambda(private val visitorId: String) {
    suspend operator fun invoke(service: EnterpriseService): Call<BaseData<VisitorDetailsBean>> {
        return service.getVisitorDetails(visitorId)
    }
}
