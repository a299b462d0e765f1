/*
 * Implements the WeChat payment strategy as one shared instance. payOrder stores the activity
 * reference, parameters and callback, then sends a pay request through the WeChat API, or shows a
 * tip dialog if WeChat is not installed. The result arrives later through handlePayResult, which
 * reads that stored state, tags the parameters with the WeChat pay type and reports to the stored
 * callback. After clear, results are dropped because the activity reference is empty.
 */
package com.zendenor.pay.wechat

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.Utils
import com.zendenor.base.App
import com.zendenor.base.bean.PayParameters
import com.zendenor.base.utils.AppMetaDataUtil
import com.zendenor.base.widget.DialogHelper
import com.zendenor.utils.LifeCycleInjector
import com.zendenor.pay.PayResultEntity
import com.zendenor.pay.PayStrategy
import com.zendenor.pay.PayType
import com.zendenor.pay.R
import com.zendenor.utils.app.getString
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class WeChatPay private constructor() : PayStrategy {
    /**
     * Shared between payOrder and the later handlePayResult call; each payOrder overwrites them,
     * so only the latest order's callback is reported to.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null
    private var parameters: PayParameters? = null
    private var payResultCallback: ((PayResultEntity) -> Unit)? = null

    override fun payOrder(
        activityRef: WeakReference<FragmentActivity>,
        parameters: PayParameters,
        payResult: (PayResultEntity) -> Unit
    ) {
        // If the activity is already collected, nothing is stored and neither a request nor a
        // dialog happens.
        val activity = activityRef.get() ?: return
        this.activityRef = activityRef
        this.parameters = parameters
        this.payResultCallback = payResult

        if (isWxInstalled) {
            val iwxapi = getWxPayApi(activity)
            LifeCycleInjector.setRequestCode(-1)
            LifeCycleInjector.setActivityName(activity::class.java.name)
            iwxapi.sendReq(WeChatPayUtil.buildReq(parameters))
        } else {
            // In this branch the callback is never invoked.
            activity.lifecycleScope.launch {
                DialogHelper.showTipDialog(
                    activity,
                    titleStr = getString(R.string.dialog_tip_title),
                    contentStr = getString(R.string.we_chat_not_install)
                )
            }
        }
    }

    override fun clear() {
        with(activityRef) {
            this?.clear()
        }
        payResultCallback = null
    }

    fun handlePayResult(code: Int) {
        // The app-wide scope outlives the activity, and Main.immediate runs at once when already
        // on the main thread.
        App.instance.scope.launch(Dispatchers.Main.immediate) {
            val parameters = parameters
            parameters?.let {
                it.payType = PayType.WE_CHAT.payCode.toString()
            }
            // Any code other than these three is ignored, so the callback gets no result for it.
            when (code) {
                BaseResp.ErrCode.ERR_OK -> {
                    sendSuccess(getString(R.string.pay_success), code)
                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    sendFailure(getString(R.string.pay_cancel), code)
                }
                BaseResp.ErrCode.ERR_COMM -> {
                    sendFailure(getString(R.string.pay_failed), code)
                }
            }
        }
    }

    private fun sendFailure(msg: String, code: Int) {
        // With the activity gone or the reference cleared, the result is dropped even if a
        // callback is still set.
        activityRef?.get() ?: return
        payResultCallback?.invoke(PayResultEntity(false, parameters, msg, code))
    }

    private fun sendSuccess(msg: String, code: Int) {
        activityRef?.get() ?: return
        payResultCallback?.invoke(PayResultEntity(true, parameters, msg, code))
    }

    companion object {
        val instance: WeChatPay by lazy { WeChatPay() }

        @JvmStatic
        fun getWxPayApi(context: Context?): IWXAPI {
            val appId = appMetaDataUtil.wechatAppId
            return WXAPIFactory.createWXAPI(context?.applicationContext, appId, false)
                .apply {
                    registerApp(appId)
                }
        }

        private val appMetaDataUtil by lazy {
            AppMetaDataUtil(Utils.getApp())
        }

        val isWxInstalled: Boolean
            get() = com.blankj.utilcode.util.AppUtils.isAppInstalled("com.tencent.mm")
    }
}
