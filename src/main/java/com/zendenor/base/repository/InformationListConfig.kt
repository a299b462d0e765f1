/*
 * Configures a RequestBuilder for paged InformationBean results in place with the NetWay captured
 * at construction, returning Unit.
 */
package com.zendenor.base.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.InformationBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.vm.service.CommonService

/** Builder setup for the information list request: only picks the net way. */
private class InformationListConfig(private val way: RequestBuilder.NetWay) :
    (RequestBuilder<CommonService, BaseData<ListResponse<InformationBean>>, ListResponse<InformationBean>>) -> Unit {
    override fun invoke(
        builder: RequestBuilder<CommonService, BaseData<ListResponse<InformationBean>>, ListResponse<InformationBean>>,
    ) {
        // No other setting is changed, so caching keeps whatever value the builder already holds.
        builder.setNetWay(way)
    }
}
