/*
 * Sets up a cancel request's builder so a loading indicator with a fixed message shows while the
 * call runs. One shared instance serves every call.
 */
package com.zendenor.base.work.order.vm.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.work.order.vm.service.OrderService

object CancelRequestConfigLambda :
    (RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) -> Unit {
    override fun invoke(requestBase: RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) {
        // Only the loading fields are touched, and the builder's other settings keep their values.
        requestBase.showLoading = true
        requestBase.loadingMessage = "正在撤销"
    }
}
