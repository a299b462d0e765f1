package com.zendenor.base.work.order.vm.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.work.order.entity.OrderDetailsBean
import com.zendenor.base.work.order.vm.service.OrderService

object OrderDetailsRequestConfig :
    ((RequestBuilder<OrderService, BaseData<OrderDetailsBean>, OrderDetailsBean>) -> Unit) {

    /**
     * Same setting as the records config, but typed for the order details builder.
     */
    override fun invoke(builder: RequestBuilder<OrderService, BaseData<OrderDetailsBean>, OrderDetailsBean>) {
        builder.setShowLoading(false)
    }
}
