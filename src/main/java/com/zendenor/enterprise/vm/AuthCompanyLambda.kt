/*
 * Packs a company id, name and employee number into one body for the enterprise service's
 * company-authorization call and returns that call's Call.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

internal class AuthCompanyLambda(
    private val companyId: Int,
    private val name: String,
    private val employeeNo: String
) {
    /**
     * The body's keys match the three constructor parameter names.
     */
    suspend operator fun invoke(service: EnterpriseService): Call<BaseData<FlagBean>> {
        return service.authCompany(
            BodyBuilder.build(
                "companyId" to companyId,
                "name" to name,
                "employeeNo" to employeeNo
            )
        )
    }
}
