/*
 * Shows a payment result and a single action button. bind stores the price info, the description
 * and the status. It then switches the icon, the texts and the button style between a success look
 * and a failure look, and writes the formatted price. A button click passes the last stored
 * success value to repayAndFinishPayListener, so the host decides whether to finish or to pay
 * again. If the button is clicked before bind, the listener receives null.
 */
package com.zendenor.order.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.base.bean.PayInfoBean
import com.zendenor.base.utils.getColorTextPrice
import com.zendenor.base.utils.toPrice
import com.zendenor.order.R
import com.zendenor.pay.entity.WxPayStatus
import com.zendenor.utils.app.getColorWithAlpha
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView

class MyPayResultView(
  context: Context,
  attr: AttributeSet? = null
) : LinearLayout(context, attr){

  /**
   * Null until the first bind; afterwards it holds the value passed as success.
   */
  private var isPaySuccess: Boolean? = null
  private var payResultDes: String? = null
  private var payStatus: WxPayStatus? = null

  private var payInfoBean: PayInfoBean?=null

  /**
   * Called with true after a successful bind, false after a failed one, or null if bind has not
   * run yet.
   */
  var repayAndFinishPayListener: ((Boolean?) -> Unit)? = null
  init {
    orientation = VERTICAL
    inflate(context, R.layout.my_layout_pay_result, this)

    val btn =  findViewById<AlphaTextView>(R.id.btn)

    btn.setTriggerDelay(600)
    btn.setOnClickListener {

      if (btn.clickEnable()) {
         repayAndFinishPayListener?.invoke(isPaySuccess)
      }
    }

  }


  /**
   * A null argument leaves the view unchanged. On success the bound description is shown. On
   * failure a fixed message chosen from payStatus is shown instead.
   */
  private fun setPaySuccess(isPaySuccess: Boolean?) {
    if (isPaySuccess == null) return
    this.isPaySuccess = isPaySuccess
    if (isPaySuccess) {
      findViewById<ImageView>(R.id.ivResult).setImageResource(R.drawable.svg_select_checked)
      findViewById<AlphaTextView>(R.id.btn).text = "完成"
      findViewById<TextView>(R.id.tvPayResult).text = "已完成支付"
      // Reads the field that bind sets just before calling this method, so it shows the newly
      // bound text.
      payResultDes?.let { findViewById<TextView>(R.id.tvPayResultDes).text = it }
      findViewById<AlphaTextView>(R.id.btn).setTextColor(context.getColorWithAlpha(R.color.c4))
      findViewById<AlphaTextView>(R.id.btn).setBackgroundResource(R.drawable.bg_c11_r8)

    } else {
      findViewById<ImageView>(R.id.ivResult).setImageResource(R.drawable.ic_pay_result_fail)
      findViewById<AlphaTextView>(R.id.btn).text = "重新支付"
      findViewById<TextView>(R.id.tvPayResult).text = "支付失败"
      findViewById<AlphaTextView>(R.id.btn).setTextColor(context.getColorWithAlpha(R.color.c11))
      findViewById<AlphaTextView>(R.id.btn).setBackgroundResource(R.drawable.bg_c1_8dp)

      // Every status other than CLOSED, including null, gets the retry message.
      findViewById<TextView>(R.id.tvPayResultDes).text = if (payStatus != WxPayStatus.CLOSED) "支付遇到问题，请尝试重新支付" else "订单已关闭，请重新查询数据"
    }
  }

  fun bind(payInfoBean: PayInfoBean?,success: Boolean, payStatus: WxPayStatus?, payResultDes: String) {
    this.payInfoBean = payInfoBean
    // The fields are assigned before setPaySuccess because that method reads payResultDes and
    // payStatus.
    this.payResultDes = payResultDes
    this.payStatus = payStatus
    setPaySuccess(success)

    // The price text is rebuilt on every bind, whatever the pay result.
    val priceStr = payInfoBean?.price.toPrice().getColorTextPrice(context, 18, 40)
    findViewById<TextView>(R.id.tvMoney).text = priceStr
  }

}
