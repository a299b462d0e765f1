/*
 * Request-builder callback for the order-details call that disables both caching and the loading
 * display.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.work.order.entity.OrderDetailsBean
import com.zendenor.base.work.order.vm.service.OrderService
import com.lanvotor.net.RequestBuilder

/**
 * 关闭缓存
 */
object OrderDetailsRequestConfig :
    (RequestBuilder<OrderService, BaseData<OrderDetailsBean>, OrderDetailsBean>) -> Unit {
    override fun invoke(builder: RequestBuilder<OrderService, BaseData<OrderDetailsBean>, OrderDetailsBean>) {
        builder.setCacheable(false)
        // Besides caching, the loading display is also switched off for this request.
        builder.setShowLoading(false)
    }
}
