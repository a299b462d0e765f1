/*
 * Configures a RequestBuilder for paged ActivityListEntity2 results in place, using the NetWay
 * captured at construction; it returns Unit, so all its effect lands on the builder.
 */
package com.zendenor.base.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.ActivityListEntity2
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.vm.service.CommonService

/** Builder setup of `listActivity2`: picks the net way and turns caching off. */
private class ActivityListConfig(private val way: RequestBuilder.NetWay) :
    (RequestBuilder<CommonService, BaseData<ListResponse<ActivityListEntity2>>, ListResponse<ActivityListEntity2>>) -> Unit {
    override fun invoke(
        builder: RequestBuilder<CommonService, BaseData<ListResponse<ActivityListEntity2>>, ListResponse<ActivityListEntity2>>,
    ) {
        builder.setNetWay(way)
        // Caching is switched off every time, whatever way was chosen.
        builder.setEnableCache(false)
    }
}
