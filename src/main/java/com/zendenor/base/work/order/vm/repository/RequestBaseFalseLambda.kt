/*
 * A reusable function object that marks a RequestBuilder for OrderService with untyped
 * BaseData<Any> responses as not needing a token.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.work.order.vm.service.OrderService
import com.lanvotor.net.RequestBuilder

/*不需要token*/
object RequestBaseFalseLambda: (RequestBuilder<OrderService, BaseData<Any>, Any>) -> Unit {
    override fun invoke(request: RequestBuilder<OrderService, BaseData<Any>, Any>) {
        request.setNeedToken(false)
    }
}
