/*
 * A singleton function object that sets up a flow-based request builder. It only turns on the
 * builder's loading indicator and holds no state, so one instance can serve every request.
 */
package com.zendenor.base.work.order.vm.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.work.order.vm.service.OrderService

// Builder setup passed to requestBaseByFlow
internal object ByFlowRequestConfigurer :
    (RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) -> Unit {
    override fun invoke(requestBaseByFlow: RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) {
        requestBaseByFlow.setShowLoading(true)
    }
}
