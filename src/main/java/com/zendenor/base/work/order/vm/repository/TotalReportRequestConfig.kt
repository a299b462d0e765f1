/*
 * Per-call configuration for the total-report request; it is a class rather than an object because
 * each instance carries cachedFirst, which chooses the network strategy.
 */
package com.zendenor.base.work.order.vm.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.work.order.entity.TotalReportEntity
import com.zendenor.base.work.order.vm.service.OrderService

class TotalReportRequestConfig(private val cachedFirst: Boolean) :
    (RequestBuilder<OrderService, BaseData<TotalReportEntity>, TotalReportEntity>) -> Unit {
    override fun invoke(builder: RequestBuilder<OrderService, BaseData<TotalReportEntity>, TotalReportEntity>) {
        // When cachedFirst is true it selects CACHE_BEFORE_NET, and when false it selects
        // ONLY_NET.
        builder.setNetWay(
            if (cachedFirst) {
                RequestBuilder.NetWay.CACHE_BEFORE_NET
            } else {
                RequestBuilder.NetWay.ONLY_NET
            }
        )
    }
}
