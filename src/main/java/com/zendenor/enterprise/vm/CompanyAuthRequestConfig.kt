/*
 * A singleton hook for company-auth list requests; applying it to a RequestBuilder turns
 * setShowLoading off and changes no other builder setting.
 */
package com.zendenor.enterprise.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.enterprise.entity.CompanyAuthBean
import com.lanvotor.net.RequestBuilder

internal object CompanyAuthRequestConfig : (RequestBuilder<EnterpriseService, BaseData<List<CompanyAuthBean>>, List<CompanyAuthBean>>) -> Unit {
    override fun invoke(requestBase: RequestBuilder<EnterpriseService, BaseData<List<CompanyAuthBean>>, List<CompanyAuthBean>>) {
        requestBase.setShowLoading(false)
    }
}
