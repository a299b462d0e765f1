package com.zendenor.base.work.order.vm.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.work.order.vm.service.OrderService

// Builder setup passed to requestBaseByFlow
internal object ByFlowRequestConfigurerAlt :
    (RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) -> Unit {
    /**
     * The builder is changed in place and nothing is returned, so the caller keeps using the same
     * builder after this runs.
     */
    override fun invoke(requestBaseByFlow: RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) {
        requestBaseByFlow.setShowLoading(true)
    }
}
