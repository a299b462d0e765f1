/*
 * Sets a flag request builder to auto-load with the constructor's flag.
 */
package com.zendenor.order.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean

/*自定义网络请求行为*/
internal class FlagRequestConfigurator(
    private val flag: Boolean
) : (RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) -> Unit {

    override fun invoke(requestBaseByFlow: RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>) {
        requestBaseByFlow.apply {
            autoLoad = true
            // The qualified this is needed because the builder's own flag property shadows the
            // constructor field inside apply.
            this.flag = this@FlagRequestConfigurator.flag
        }
    }

}
