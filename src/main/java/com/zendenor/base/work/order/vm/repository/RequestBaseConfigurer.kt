/*
 * A stateless function object used to set up requestBase builders. Its only effect is to turn on
 * the builder's loading indicator.
 */
package com.zendenor.base.work.order.vm.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.work.order.vm.service.OrderService

// Builder setup passed to requestBase
internal object RequestBaseConfigurer :
    (RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) -> Unit {
    override fun invoke(requestBase: RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) {
        requestBase.setShowLoading(true)
    }
}
