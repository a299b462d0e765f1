/*
 * Configures the organization-list request builder, where the caller chooses full-screen loading
 * and repeated requests are debounced with a fixed interval.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.entity.OrgEntity
import com.zendenor.base.vm.service.CommonService
import com.lanvotor.net.RequestBuilder

internal class OrgListRequestConfig(val isFullScreenLoading: Boolean) :
    ((RequestBuilder<CommonService, BaseData<List<OrgEntity>>, List<OrgEntity>>) -> Unit) {
    override fun invoke(builder: RequestBuilder<CommonService, BaseData<List<OrgEntity>>, List<OrgEntity>>) {
        builder.isFullScreenLoading = isFullScreenLoading
        // The phone-lookup configuration uses the same fixed value of 500.
        builder.debounceInterval = 500
    }
}
