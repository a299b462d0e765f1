/*
 * Puts an OrderService RequestBuilder with FlagBean responses into flow mode, the same setting
 * RequestBaseByFlowLambda applies, for use as a builder configuration block.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.work.order.vm.service.OrderService
import com.lanvotor.net.RequestBuilder

/*flow方式请求*/
object RequestBaseTrueLambda: (RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) -> Unit {
    override fun invoke(request:  RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) {
        request.setFlow(true)
    }
}
