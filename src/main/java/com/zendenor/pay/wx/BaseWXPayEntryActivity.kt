/*
 * Receives the WeChat SDK callback intent and lets the API from WeChatPay dispatch it to onReq or
 * onResp. A pay response's error code is forwarded to the WeChatPay instance, and the page then
 * closes itself.
 */
package com.zendenor.pay.wx

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.zendenor.pay.wechat.WeChatPay

/**
 * 微信支付结果的回调页：把支付结果交给 [WeChatPay] 后关闭。
 * 宿主在 <包名>.wxapi.WXPayEntryActivity 继承本类。
 */
open class BaseWXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so a later getIntent sees the new callback rather than the
        // one that created the page.
        setIntent(intent)
        handleIntent(intent)
    }

    private fun handleIntent(intent: Intent?) {
        // An intent the SDK does not recognise closes the page without a result.
        val handled = try {
            // An exception from the SDK is treated like an unhandled intent and also finishes the
            // page.
            WeChatPay.getWxPayApi(this).handleIntent(intent, this)
        } catch (e: Exception) {
            false
        }
        if (!handled) {
            finish()
        }
    }

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        // Only pay responses are forwarded, but every response, pay or not, finishes the page.
        if (resp?.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WeChatPay.instance.handlePayResult(resp.errCode)
        }
        finish()
    }
}
