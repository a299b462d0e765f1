/*
 * Configures a FlagBean request builder the same way as the cancel configuration, but with a
 * "withdrawing" message: the loading dialog is shown and isHandleMessage is set to false.
 */
package com.zendenor.order.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.lanvotor.net.RequestBuilder

/**
 * description ：撤回请求配置
 */
object WithdrawRequestConfig : (RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) -> Unit {
    override fun invoke(builder: RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) {
        builder.apply {
            showLoadingDialog = true
            loadingMessage = "正在撤回"
            isHandleMessage = false
        }
    }

}
