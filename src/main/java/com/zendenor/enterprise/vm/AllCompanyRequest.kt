/*
 * Chooses which company-list endpoint of EnterpriseService to call for the given name, based on
 * provider flags, and returns that endpoint's Retrofit Call.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.enterprise.config.IEnterpriseProviderHelper
import com.zendenor.enterprise.entity.AllCompanyInfo
import retrofit2.Call

suspend fun EnterpriseService.getAllCompany(
    name: String
): Call<BaseData<ListResponse<AllCompanyInfo>>> =
    when {
        // This branch is checked first, so when both flags are true the ZSDX endpoint wins.
        IEnterpriseProviderHelper.isZsdx() -> getZSDXAllCompany(name)

        IEnterpriseProviderHelper.showVisitorIdentityInVisitorDetailsFragment() -> getHomeAllCompany(name)

        else -> getAllCompany(name)
    }
