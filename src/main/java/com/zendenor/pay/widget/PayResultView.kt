/*
 * Shows the outcome of a payment. The constructor inflates the layout, and the view lookups below
 * depend on its ids. bind writes the amount, stores the success description and then runs the
 * payResult lambda, which switches the icon, headline and description between a success look and a
 * failure look.
 */
package com.zendenor.pay.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.base.utils.getColorTextPrice
import com.zendenor.base.utils.toPrice
import com.zendenor.pay.R
import com.zendenor.pay.entity.WxPayStatus

class PayResultView : LinearLayout {
    constructor(context: Context, attr: AttributeSet? = null) : super(context, attr) {
        inflate(context, R.layout.pay_layout_result, this)
        orientation = VERTICAL
    }

    /**
     * This is a field because the lambda reads it, so bind has to assign it before invoking the
     * lambda; otherwise the description from the previous bind would show.
     */
    private var paySuccessDesc ="";

    private val payResult: (isSuccess: Boolean, wxPayStatus: WxPayStatus) -> Unit = { isSuccess, wxPayStatus ->
        if (isSuccess) {
            this.findViewById<ImageView>(R.id.ivResult).setImageResource(R.drawable.svg_select_checked)
            findViewById<TextView>(R.id.tvPayResult).text = "已完成支付"
            findViewById<TextView>(R.id.tvPayResultDes).text =paySuccessDesc
        } else {
            this.findViewById<ImageView>(R.id.ivResult)
                .setImageResource(R.drawable.ic_pay_result_fail)
            findViewById<TextView>(R.id.tvPayResult).text = "支付失败"
            // On failure the description depends only on whether the status is CLOSED, and every
            // other status gets the same retry text.
            findViewById<TextView>(R.id.tvPayResultDes).text =
                if (wxPayStatus == WxPayStatus.CLOSED) "订单已关闭，请重新查询数据" else "支付遇到问题，请尝试重新支付"
        }
    }

    fun bind(
        price: Float,
        payResult: Boolean,
        wxPayStatus: WxPayStatus,
        paySuccessDesc: String = "",
    ) {
        this.paySuccessDesc = paySuccessDesc;
        findViewById<TextView>(R.id.tvMoney).text =
            price.toPrice().getColorTextPrice(context, 18, 40)
        // The this. qualifier is needed because the Boolean parameter shadows the property of the
        // same name; with it, the call goes to the lambda.
        this.payResult(payResult, wxPayStatus)
    }
}
