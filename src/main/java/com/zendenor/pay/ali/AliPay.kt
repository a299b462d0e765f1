/*
 * Runs an Alipay payment for a FragmentActivity and reports the outcome through a callback. A
 * single lazily created instance serves every caller. payOrder starts a coroutine in the
 * activity's lifecycle scope and hands the order string to the Alipay SDK off the main thread. It
 * then turns the returned resultStatus into a message and code, shows a toast and invokes the
 * callback. clear empties the stored weak reference.
 */
package com.zendenor.pay.ali

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.alipay.sdk.app.PayTask
import com.zendenor.base.App
import com.zendenor.base.bean.PayParameters
import com.zendenor.pay.PayResultEntity
import com.zendenor.pay.PayStrategy
import com.zendenor.pay.PayType
import com.zendenor.pay.R
import com.zendenor.pay.config.PayConfig
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.getString
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.lang.ref.WeakReference

class AliPay private constructor() : PayStrategy {
    
    /**
     * Holds the reference from the latest payOrder call; each new call overwrites it.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null
    
    companion object {
        val instance: AliPay by lazy { AliPay() }
        
        /**
         * Whether an app handling the Alipay URL scheme is installed
         */
        val isAliPayInstalled: Boolean
            @SuppressLint("QueryPermissionsNeeded")
            get() = kotlin.runCatching {
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = Uri.parse("alipays://platformapi/startApp")
                // True when at least one installed activity can handle the alipays scheme URI.
                intent.resolveActivity(App.instance.packageManager) != null
            }.getOrDefault(false)
    }
    
    override fun payOrder(reference: WeakReference<FragmentActivity>, parameters: PayParameters, payResult: (PayResultEntity) -> Unit) {
        // If the activity has already been collected, the method returns without ever calling
        // payResult.
        val activity = reference.get() ?: return
        activityRef = reference
        // Because the coroutine is tied to the activity's lifecycle, destroying the activity
        // cancels it, and the callback then never runs.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // A null sign is passed to the SDK as an empty order string.
            val result = fetchPayResult(activity, parameters.sign ?: "")
            parameters.payType = PayType.A_LI.payCode.toString()
            val resultStatus = result["resultStatus"]
            val isPaySuccess: Boolean
            val msg: String
            val payCode: Int
            // "9000" maps to payCode 0; "6001" (the user backed out) maps to -2 with the cancel text;
            // "4000", "5000", "6002" and any other value, including a missing key, map to -1.
            when (resultStatus) {
                "9000" -> {
                    msg = getString(R.string.pay_success)
                    payCode = PayConfig.PAY_SUCCESS_CODE
                    isPaySuccess = true
                }
                "6001" -> {
                    msg = getString(R.string.pay_cancel)
                    payCode = -2
                    isPaySuccess = false
                }
                "4000", "5000", "6002" -> {
                    msg = getString(R.string.pay_failed)
                    payCode = -1
                    isPaySuccess = false
                }
                else -> {
                    msg = getString(R.string.pay_unknown)
                    payCode = -1
                    isPaySuccess = false
                }
            }
            ToastUtils2.show(msg)
            payResult(PayResultEntity(isPaySuccess, parameters, msg, payCode))
        }
    }
    
    /**
     * 异步获取支付结果
     *
     * @param activity activity
     * @param orderInfo 支付宝的订单签名信息
     * @return 支付宝的支付结果
     */
    private suspend fun fetchPayResult(activity: FragmentActivity, orderInfo: String): Map<String, String> {
        // payV2 blocks until the Alipay flow returns, so it runs on Dispatchers.Default while the
        // caller suspends on Main.
        return withContext(Dispatchers.Default) {
            PayTask(activity).payV2(orderInfo, true)
        }
    }
    
    override fun clear() {
        // Clears the caller's own WeakReference object, so that reference's get() returns null
        // afterwards.
        activityRef?.clear()
    }
}
