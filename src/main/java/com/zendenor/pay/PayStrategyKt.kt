/*
 * Routes a payment to the provider strategy for its pay type and reports failures through the
 * caller's callback. startPay checks the provider is usable, clears that provider when the
 * activity is destroyed, then fetches parameters in the activity's lifecycle coroutine scope and
 * hands them over. The remaining functions forward to startPay under other names.
 */
@file:JvmName("PayStrategyKt")

package com.zendenor.pay

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.PayParameters
import com.zendenor.base.widget.DialogHelper
import com.zendenor.pay.ali.AliPay
import com.zendenor.pay.wechat.WeChatPay
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch

typealias PayResult = (PayResultEntity) -> Unit

/**
 * Built on first access; a pay type with no entry yields null, which startPay reports as an
 * unknown payment method.
 */
private val mapPay: Map<PayType, PayStrategy> by lazy {
    mapOf(PayType.WE_CHAT to WeChatPay.instance, PayType.A_LI to AliPay.instance)
}

/**
 * Returns false only for WE_CHAT when it is not installed, optionally showing a tip dialog over
 * the top activity; A_LI stays enabled.
 */
fun payEnable(payType: PayType, autoToast: Boolean = true): Boolean {

    var enable = true
    when (payType) {
        PayType.WE_CHAT -> {
            enable = WeChatPay.isWxInstalled
            if (!enable && autoToast) {
                DialogHelper.showTip(
                    com.blankj.utilcode.util.ActivityUtils.getTopActivity(), R.string.dialog_tip_title,
                    R.string.we_chat_not_install, "确定")
            }
        }
        PayType.A_LI -> {
        }
    }

    return enable
}

fun FragmentActivity.startPay(
    payEntity: PayEntity,
    getParam: suspend () -> Resource<PayParameters>
) {

    val payType = payEntity.payType
    val payResult = payEntity.payResult

    // Fails before any observer or coroutine is registered.
    if (!payEnable(payType)) {
        payResult(PayResultEntity(false, null, "没有安装支付app"))
        return
    }

    // Each call adds its own observer, which clears this provider's state when the activity is
    // destroyed.
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) {
            mapPay[payType]?.clear()
        }

    })

    lifecycleScope.launch {

        getParam().let {
            val data = it.data
            // Only a successful result with non-null data proceeds; anything else reports the
            // generic fetch error.
            if (it.success && data != null) {
                val pay = mapPay[payType]
                if (pay == null) {
                    payResult(PayResultEntity(false, null, "没有找到你想要使用的支付方式"))
                    return@launch
                }
                // The weak reference keeps the provider from holding the activity reachable.
                pay.payOrder(WeakReference(this@startPay), data, payResult)
            } else {
                payResult(PayResultEntity(false, null, "获取支付信息出错"))
            }
        }

    }

}

/**
 * 同 [FragmentActivity.startPay]
 */
@JvmName("startPayOf")
fun startPay(
    activity: FragmentActivity,
    payEntity: PayEntity,
    getParam: suspend () -> Resource<PayParameters>
) = activity.startPay(payEntity, getParam)

/**
 * 同 [FragmentActivity.startPay]
 */
fun FragmentActivity.executePay(
    payEntity: PayEntity,
    getParam: suspend () -> Resource<PayParameters>
) = startPay(payEntity, getParam)

/**
 * 同 [FragmentActivity.startPay]
 */
@JvmName("executePayOf")
fun executePay(
    activity: FragmentActivity,
    payEntity: PayEntity,
    getParam: suspend () -> Resource<PayParameters>
) = activity.startPay(payEntity, getParam)

/**
 * 同 [FragmentActivity.startPay]
 */
fun launchPay(
    activity: FragmentActivity,
    payEntity: PayEntity,
    getParam: suspend () -> Resource<PayParameters>
) = activity.startPay(payEntity, getParam)
