/*
 * Request-builder callback that turns caching off.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.work.order.vm.service.OrderService
import com.lanvotor.net.RequestBuilder

/**
 * 关闭缓存
 */
private object NoCacheRequestConfig : (RequestBuilder<OrderService, BaseData<Any?>, Any>) -> Unit {
    override fun invoke(builder: RequestBuilder<OrderService, BaseData<Any?>, Any>) {
        // Only caching is changed. Other builder settings keep the values the builder already has.
        builder.setCacheable(false)
    }
}
