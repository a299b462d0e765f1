/*
 * Does the same setup as RequestBaseConfigurer and only switches the loading indicator on, so the
 * two objects currently behave the same.
 */
package com.zendenor.base.work.order.vm.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.work.order.vm.service.OrderService

// Builder setup passed to requestBase
internal object RequestBaseConfigurerAlt :
    (RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) -> Unit {
    override fun invoke(requestBase: RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) {
        requestBase.setShowLoading(true)
    }
}
