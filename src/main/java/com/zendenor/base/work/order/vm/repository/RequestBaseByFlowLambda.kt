/*
 * A reusable function object that switches a RequestBuilder for OrderService with FlagBean
 * responses into flow mode; pass it wherever a builder configuration block is expected.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.work.order.vm.service.OrderService
import com.lanvotor.net.RequestBuilder

/*flow方式请求*/
object RequestBaseByFlowLambda: (RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) -> Unit {
    override fun invoke(request:  RequestBuilder< OrderService, BaseData<FlagBean>, FlagBean>) {
        request.setFlow(true)
    }
}
