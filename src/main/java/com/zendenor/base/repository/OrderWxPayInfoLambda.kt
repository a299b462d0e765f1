/*
 * Builds the Call that fetches WeChat payment parameters for an order, choosing between two
 * service endpoints.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.PayParameters
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

/** 微信支付信息*/
fun CommonService.orderWxPayInfoLambda(orderId: String): Call<BaseData<PayParameters>> {
    // The app flag is read on every call, and when it is true the alternate endpoint gets the same
    // order id.
    return if (IBaseHelper.isAlternateApp()) {
        getOrderWxPayInfo2(orderId)
    } else {
        getOrderWxPayInfo(orderId)
    }
}
