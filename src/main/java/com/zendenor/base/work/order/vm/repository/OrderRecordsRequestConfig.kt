/*
 * Singleton builder configuration for paged order-record requests; because it implements the
 * function type, it can be passed wherever such a configuring lambda is expected.
 */
package com.zendenor.base.work.order.vm.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.work.order.entity.OrderRecordBean
import com.zendenor.base.work.order.vm.service.OrderService

object OrderRecordsRequestConfig :
    ((RequestBuilder<OrderService, BaseData<ListResponse<OrderRecordBean>>, ListResponse<OrderRecordBean>>) -> Unit) {

    override fun invoke(builder: RequestBuilder<OrderService, BaseData<ListResponse<OrderRecordBean>>, ListResponse<OrderRecordBean>>) {
        // This is the only setting changed, and every other builder option is left as it was.
        builder.setShowLoading(false)
    }
}
