/*
 * Builds a WeChat Pay SDK PayReq from PayParameters, taking the app id from application metadata.
 */
package com.zendenor.pay.wechat

import com.zendenor.base.bean.PayParameters
import com.zendenor.base.utils.AppMetaDataUtil
import com.zendenor.utils.LifeCycleInjector
import com.tencent.mm.opensdk.modelpay.PayReq

object WeChatPayUtil {

    private fun getAppMetaDataUtil(): AppMetaDataUtil? {
        return appMetaDataLazy
    }

    /**
     * Evaluated once on first access; a null result is cached for every later call.
     */
    private val appMetaDataLazy by lazy {
        LifeCycleInjector.getApplication()?.let { AppMetaDataUtil(it) }
    }

    /**
     * 构建微信支付请求参数
     */
    fun buildReq(parameters: PayParameters): PayReq =
        PayReq().apply {
            appId = getAppMetaDataUtil()?.wechatAppId ?: ""
            partnerId = parameters.partnerid
            prepayId = parameters.prepayid
            packageValue = parameters.pkg
            nonceStr = parameters.nonceStr
            // PayReq holds the timestamp as text, hence toString.
            timeStamp = parameters.timeStamp.toString()
            sign = parameters.paySign
        }
}
