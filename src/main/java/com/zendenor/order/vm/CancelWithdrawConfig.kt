/*
 * Configures a request builder for a call returning a FlagBean: it shows a loading dialog with a
 * "cancelling" message and sets isHandleMessage to false.
 */
package com.zendenor.order.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.lanvotor.net.RequestBuilder

/**
 * description ：取消请求配置
 */
object CancelWithdrawConfig : (RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) -> Unit {

    override fun invoke(builder: RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) {
        builder.apply {
            showLoadingDialog = true
            loadingMessage = "正在取消"
            isHandleMessage = false
        }
    }
}
