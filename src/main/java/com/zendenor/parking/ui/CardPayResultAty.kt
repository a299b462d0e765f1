/*
 * Shows the result of a month-card top-up payment. launch routes here with a success flag and an
 * amount as extras, and the two lazy properties read them back. setup then sets the status icon,
 * the status text, the error hint and the button style based on success. System back, the
 * title-bar back arrow and the bottom button all go through onBackPressed. On success it also
 * closes the payment and card-detail screens.
 */
package com.zendenor.parking.ui

import android.content.Context
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.color
import com.zendenor.base.utils.formatPrice
import com.zendenor.parking.R
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.toDisplayPrice
import com.zendenor.utils.ui.initTitleBar
import kotlinx.android.synthetic.main.activity_card_pay_result.*

/**
 * 支付结果
 */
@Route(
    path = "/parking/CardPayResultAty",
)
class CardPayResultAty : BaseActivity() {

    /**
     * 支付是否成功
     */
    private val success: Boolean by lazy {
        // A missing intent or extra gives false, so the failure layout shows.
        intent?.getBooleanExtra(SUCCESS_KEY, false) ?: false
    }

    /**
     * 充值时这里是 充值金额
     */
    private val price: Double by lazy {
        // Defaults to 0.0 when the extra is absent, so the page then shows a zero amount.
        intent?.getDoubleExtra(PRICE_KEY, 0.0) ?: 0.0
    }

    override fun onBackPressed() {
        // On failure nothing else is closed, so both the retry button and back only finish this
        // screen.
        if (success) {
            //支付成功后关闭支付页与月卡详情页
            ActivityUtils.finishActivity(PayForCardAty::class.java)
            ActivityUtils.finishActivity(MonthCardDetailsAty::class.java)
        }
        super.onBackPressed()
    }

    override fun setup() {
        initTitleBar(titleBar) {
            title = "月卡充值"
            setBackClickListener { _, _ -> onBackPressed() }
        }
        tvComplete.setOnClickListener {
            onBackPressed()
        }
        // The Double is narrowed to Float before formatPrice; toDisplayPrice and color(this, 18,
        // 40) then style the text.
        tvPrice.text = price.toFloat().formatPrice().toDisplayPrice().color(this, 18, 40)
        if (success) {
            ivStatus.setImageResource(R.drawable.svg_select_checked)
            tvStatus.text = "已完成支付"
            tvError.visibility = View.GONE
            tvComplete.setBackgroundResource(R.drawable.bg_c11_r8)
            tvComplete.setTextColor(colorOf(R.color.c4))
            tvComplete.text = "完成"
        } else {
            ivStatus.setImageResource(R.drawable.ic_pay_result_fail)
            tvStatus.text = "支付失败"
            tvError.visibility = View.VISIBLE
            tvComplete.setBackgroundResource(R.drawable.bg_c1_8dp)
            tvComplete.setTextColor(colorOf(R.color.c11))
            tvComplete.text = "重新支付"
        }
    }

    override fun bindLayout(): Int {
        return R.layout.activity_card_pay_result
    }

    companion object {

        /**
         * launch writes these keys and the lazy properties read them, so both sides must use the
         * same constants.
         */
        private const val SUCCESS_KEY = "success_key"
        private const val PRICE_KEY = "price_key"

        /**
         * 打开支付结果页
         */
        fun launch(context: Context, success: Boolean, price: Double) {
            val callback = ARouterUtil.navigationCallback()
            // If router() returns null, the safe-call chain skips navigation without an error.
            ARouterUtil.router()?.build("/parking/CardPayResultAty")
                ?.withBoolean("is_login", false)
                ?.withBoolean("login_back_to_current_page", false)
                ?.withBoolean(SUCCESS_KEY, success)
                ?.withDouble(PRICE_KEY, price)
                ?.navigation(
                    context,
                    callback
                )
        }
    }
}
