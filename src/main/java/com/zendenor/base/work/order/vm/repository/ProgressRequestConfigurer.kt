/*
 * A shared configurer for flag-result requests that shows loading with a fixed message, where
 * FlowRequestConfigurer sets no message.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.work.order.vm.service.OrderService
import com.lanvotor.net.RequestBuilder

object ProgressRequestConfigurer : (RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) -> Unit {
    override fun invoke(requestBase: RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) {
        requestBase.setShowLoading(true)
        // The message is fixed Chinese text meaning revoking in progress.
        requestBase.setLoadingMsg("正在撤销")
    }
}
