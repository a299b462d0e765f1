/*
 * Configures verify-integral order requests by setting the builder's flag to false, leaving other
 * builder settings untouched.
 */
package com.zendenor.order.vm

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.order.bean.VerifyIntegralOrderEntity

/*自定义请求行为*/
internal object VerifyIntegralRequestConfigurator :
    (RequestBuilder<OrderService, BaseData<VerifyIntegralOrderEntity>, VerifyIntegralOrderEntity>) -> Unit {

    override fun invoke(requestBaseByFlow: RequestBuilder<OrderService, BaseData<VerifyIntegralOrderEntity>, VerifyIntegralOrderEntity>) {
        // Only flag changes; autoLoad is not set here, unlike FlagRequestConfigurator.
        requestBaseByFlow.flag = false
    }

}
