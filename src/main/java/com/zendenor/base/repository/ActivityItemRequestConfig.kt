/*
 * Configures a request builder for activity-item list requests by copying the given NetWay into
 * it, usable wherever a builder lambda is expected.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.entity.ActivityItemBean
import com.zendenor.base.vm.service.CommonService
import com.lanvotor.net.RequestBuilder

internal class ActivityItemRequestConfig(val way: RequestBuilder.NetWay) :
    ((RequestBuilder<CommonService, BaseData<ListResponse<ActivityItemBean>>, ListResponse<ActivityItemBean>>) -> Unit) {
    override fun invoke(builder: RequestBuilder<CommonService, BaseData<ListResponse<ActivityItemBean>>, ListResponse<ActivityItemBean>>) {
        // Only netWay is set; every other builder setting keeps the value it already had.
        builder.netWay = way
    }
}
