package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.VisitorDetailsBean
import retrofit2.Call

internal class VisitorDetailsLambda(private val visitorId: String) {
    suspend operator fun invoke(scope: EnterpriseService): Call<BaseData<VisitorDetailsBean>> {
        // visitorId is forwarded as given; an empty string is not rejected.
        return scope.getVisitorDetails(visitorId)
    }
}
