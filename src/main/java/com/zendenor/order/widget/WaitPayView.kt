/*
 * Shows the price of an unpaid order and counts down until the order closes automatically. bind
 * stores the item, formats the price, cancels any running TimeCounter and starts a new one. Each
 * tick rewrites tvPayResultDes with the remaining time, and on finish it shows a timeout message.
 * An observer added at construction cancels the current counter when the owning lifecycle is
 * destroyed.
 */
package com.zendenor.order.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.zendenor.base.bean.PayInfoBean
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.getColorTextPrice
import com.zendenor.base.utils.toPriceFromString
import com.zendenor.order.R
import com.zendenor.utils.app.TimeCounter
import com.zendenor.utils.app.findLifecycle
import kotlinx.android.synthetic.main.layout_wait_pay.view.*

/**
 *@description:待支付倒计时view
 */
class WaitPayView constructor(context: Context, attr: AttributeSet? = null) :
    LinearLayout(context, attr) {

    private var timeCounter: TimeCounter? = null
    private var payInfo: PayInfoBean? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.layout_wait_pay, this)
        setBackgroundResource(R.drawable.bg_c11_r8)

        //页面销毁时取消倒计时
        context.findLifecycle()?.addObserver(object :LifecycleObserver{
            // If findLifecycle returns null, no observer is added, and a counter is only cancelled
            // by a later bind.
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy(){
                timeCounter?.cancel()
            }
        })
    }

    fun bind(item: PayInfoBean?) {
        // A null item keeps the previous price and countdown as they are.
        if (null == item) return
        this.payInfo = item
        tvMoney.text =
            item.price.toPriceFromString().getColorTextPrice(
                context, 18, 40,
            )
        // Cancelling first stops a repeated bind from leaving two counters writing the same text
        // view.
        timeCounter?.cancel()
        timeCounter = TimeCounter(
            timeUntilFinish = item.serviceSeconds,
            step = 1000,
            tick = {
                tvPayResultDes.text =
                    "${DateUtils.formatCountDown(it, descMinute = "分", descSecond = "秒")}后自动关闭订单"
            },
            finish = {
                tvPayResultDes.text = "订单已超时"
            }
        ).apply {
            start()
        }
    }

}
