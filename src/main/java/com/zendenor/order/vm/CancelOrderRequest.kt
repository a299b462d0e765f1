/*
 * Configures a request builder for withdrawing an order: the user can cancel it, a withdrawing
 * message shows while it loads, and failures raise no error toast.
 */
package com.zendenor.order.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean

/**
 *
 * @description 撤回请求配置：可取消、显示撤回提示、不提示错误
 */
internal object CancelOrderRequest :
    (RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) -> Unit {
    override fun invoke(
        requestBaseByFlow: RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>,
    ) {
        requestBaseByFlow.isCancelable = true
        requestBaseByFlow.loadingMessage = "正在撤回"
        requestBaseByFlow.showErrorToast = false
    }
}
