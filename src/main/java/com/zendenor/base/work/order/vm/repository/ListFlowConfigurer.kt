/*
 * A stateless configurer for paged record-list requests, typed to the same response shape that
 * FetchSupRecordListCall returns.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.work.order.entity.OrderRecordBean
import com.zendenor.base.work.order.vm.service.OrderService
import com.lanvotor.net.RequestBuilder

object ListFlowConfigurer :
    (RequestBuilder<OrderService, BaseData<ListResponse<OrderRecordBean>>, ListResponse<OrderRecordBean>>) -> Unit {

    override fun invoke(
        requestBaseByFlow: RequestBuilder<OrderService, BaseData<ListResponse<OrderRecordBean>>, ListResponse<OrderRecordBean>>
    ) {
        // Only the toast is suppressed here, so loading display and net way keep whatever values
        // RequestBuilder already holds.
        requestBaseByFlow.setShowToast(false)
    }
}
