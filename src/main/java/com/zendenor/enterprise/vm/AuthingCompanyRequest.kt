/*
 * A parameterless request: invoking it with an EnterpriseService returns the getAuthingCompany
 * Retrofit Call without executing it.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.CompanyAuthBean
import retrofit2.Call

internal class AuthingCompanyRequest {

    suspend operator fun invoke(service: EnterpriseService): Call<BaseData<List<CompanyAuthBean>>> {
        return service.getAuthingCompany()
    }

}
