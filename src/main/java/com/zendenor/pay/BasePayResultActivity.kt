/*
 * Shows a payment result screen opened through a router path. launch puts the price, the success
 * flag, the order status string and the success description into the route's extras. setup reads
 * them back through payPrice, payResult and wxPayStatus to fill the result view and the bottom
 * button. Subclasses decide where back and the bottom button lead by overriding backPressed and
 * clickBlock; both only finish the page here.
 */
package com.zendenor.pay

import android.content.Context
import com.zendenor.base.ui.BaseActivity
import com.zendenor.pay.entity.WxPayStatus
import com.zendenor.pay.entity.getWxPayStatus
import com.zendenor.pay.widget.PayResultView
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 支付结果页：金额、成功或失败（失败时按支付状态提示），底部按钮与返回由子类决定去向
 */
abstract class BasePayResultActivity : BaseActivity() {

    companion object {
        private const val PRICE_KEY = "pay_price_key"
        private const val PAY_RESULT_KEY = "pay_result_key"
        private const val PAY_STATUS_KEY = "pay_status_key"
        private const val PAY_SUCCESS_DESC_KEY = "pay_success_desc_key"

        /**
         * 打开 [path] 对应的支付结果页
         *
         * @param payStatus 订单支付状态，见 [WxPayStatus]
         */
        fun launch(
            context: Context,
            path: String,
            price: Float,
            payResult: Boolean,
            payStatus: String?,
            paySuccessDesc: String = ""
        ) {
            val callback = ARouterUtil.navigationCallback()
            // The router call is nullable, so when it yields null the whole chain is skipped and
            // no page opens, with no error raised.
            ARouterUtil.router()?.build(path)
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withFloat(PRICE_KEY, price)
                ?.withBoolean(PAY_RESULT_KEY, payResult)
                ?.withString(PAY_STATUS_KEY, payStatus)
                ?.withString(PAY_SUCCESS_DESC_KEY, paySuccessDesc)
                ?.navigation(context, callback)
        }
    }

    open fun currentTitle(): String? = null

    /**
     * 支付金额
     */
    fun payPrice(): Float = intent?.getFloatExtra(PRICE_KEY, 0f) ?: 0f

    /**
     * 是否支付成功，没有传入时为空
     */
    fun payResult(): Boolean? =
        if (intent?.hasExtra(PAY_RESULT_KEY) == true) intent.getBooleanExtra(PAY_RESULT_KEY, false) else null

    /**
     * 订单支付状态
     */
    fun wxPayStatus(): WxPayStatus = intent?.getStringExtra(PAY_STATUS_KEY).getWxPayStatus()

    /**
     * 返回键与标题栏返回
     */
    open fun backPressed() {
        finish()
    }

    /**
     * 底部按钮
     */
    open fun clickBlock() {
        finish()
    }

    override fun bindLayout(): Int = R.layout.pay_activity_pay_result

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title(currentTitle())
            setBackClickListener { _, _ -> backPressed() }
        }
        // A missing result extra makes payResult null, which counts as failure here. For example,
        // a launch without the flag shows the failed state and labels the button back-to-pay.
        val success = payResult() == true
        findViewById<PayResultView>(R.id.payResultView).bind(
            payPrice(),
            success,
            wxPayStatus(),
            intent?.getStringExtra(PAY_SUCCESS_DESC_KEY).orEmpty()
        )
        findViewById<AlphaTextView>(R.id.tvComplete).apply {
            setText(if (success) R.string.pay_complete else R.string.pay_back_to_pay)
            setOnClickListener { clickBlock() }
        }
    }

    /**
     * Sends the system back key into the same overridable backPressed as the title bar arrow, so
     * one override in a subclass controls both.
     */
    override fun onBackPressed() {
        backPressed()
    }
}
