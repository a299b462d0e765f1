/*
 * Suspend extension that passes the enterprise id unchanged to the service's details call and
 * returns its Call.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.EnterpriseServiceDetailsBean
import retrofit2.Call

suspend fun EnterpriseService.getEnterpriseDetails(
    enterpriseId: String
): Call<BaseData<EnterpriseServiceDetailsBean>> =
    getEnterpriseDetails(enterpriseId)
