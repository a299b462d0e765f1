/*
 * A function object applied to a company-list RequestBuilder. The flag given at construction
 * decides whether the loading tip hides automatically, so callers choose that behaviour by
 * choosing the instance.
 */
package com.zendenor.enterprise.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.enterprise.entity.AllCompanyInfo

internal class AllCompanyRequestConfig(private val flag: Boolean) :
    (RequestBuilder<EnterpriseService, BaseData<ListResponse<AllCompanyInfo>>,
            ListResponse<AllCompanyInfo>>) -> Unit {
    override fun invoke(
        requestBase: RequestBuilder<EnterpriseService, BaseData<ListResponse<AllCompanyInfo>>,
                ListResponse<AllCompanyInfo>>
    ) {

        // Only this setting is changed; the builder's other defaults stay as they are.
        requestBase.autoHideLoadTips = flag

    }
}
