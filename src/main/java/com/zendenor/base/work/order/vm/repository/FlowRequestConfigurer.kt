/*
 * A single shared configurer for flag-result requests that only turns the loading indicator on.
 * Being an object, it holds no state, and every use applies the same setting.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.work.order.vm.service.OrderService
import com.lanvotor.net.RequestBuilder

object FlowRequestConfigurer :
    (RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) -> Unit {
    override fun invoke(
        requestBaseByFlow: RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>
    ) {
        requestBaseByFlow.setShowLoading(true)
    }
}
