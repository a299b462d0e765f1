/*
 * Shows the action buttons for one order-list row and wires what they do. bind() stores the order,
 * hides every button and hands each button its data. It then turns buttons on by orderStatus and
 * businessType, and finally recomputes the end margins of the visible ones. The pay button's
 * listener, set in init, reads the stored item when tapped, so it acts on the latest bind. For
 * status 0 with businessType 10022, bind replaces the pay button's click handling with a flow that
 * parses payParameter and starts payment through the host FragmentActivity.
 */
package com.zendenor.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.alibaba.ha.adapter.AliHaAdapter
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.RouterJump
import com.zendenor.net.config.INetHelper
import com.zendenor.net.entity.Resource
import com.zendenor.order.R
import com.zendenor.order.bean.OrderListBean
import com.zendenor.order.ui.MeetingOrderDetailsAty
import com.zendenor.pay.PayEntity
import com.zendenor.pay.executePay
import com.zendenor.pay.parse.PayParamsParser
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.findFragmentActivity
import com.zendenor.utils.app.logE
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import java.net.URLEncoder
import java.nio.charset.StandardCharsets

/**
 * 订单列表项的操作按钮布局
 * */
class OrderListOperation constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Null until the first bind(); when(null) in the init listener matches no branch, so taps
     * before any bind do nothing.
     */
    private var item: OrderListBean? = null

    init {
        // Inflates the button layout into this view itself, so the findViewById calls below
        // resolve the child buttons and the orderViews container.
        View.inflate(context, R.layout.order_list_operation, this)
        // Reads the item bound at click time, not at init, and covers only statuses 1 and 2/11;
        // status 0 is paid by the view's own click handling, or for type 10022 by the click
        // listener that bind() sets.
        findViewById<MeetingCheckPayTextView>(R.id.tvPay).listener = {
            when (item?.orderStatus) {
                1 -> {
                    // Type 10022 opens the H5 order info page keyed by the business data id; other
                    // types open the native meeting order detail screen by businessId.
                    if (item?.businessType == 10022) {
                        val url: String =
                            INetHelper.getActiveUrl() + "h5/activity/#/pages/assets-order-info/index?orderId=${item?.businessDataBean?.id}&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
                        RouterJump.jumpWeb(context, url)
                    } else {
                        MeetingOrderDetailsAty.launch(
                            context, item?.businessDataBean?.businessId.toString()
                        )
                    }
                }

                2, 11 -> {
                    // Here the id is URL-encoded as UTF-8, and a missing id becomes an empty
                    // orderNo parameter.
                    val url: String = INetHelper.getActiveUrl() + "h5/activity/#/pages/assets-comment-form/index?orderNo=${
                        URLEncoder.encode(
                            item?.businessDataBean?.id ?: "",
                            StandardCharsets.UTF_8.toString()
                        )
                    }" + "&uiparams=%7B%22isHide%22%3Atrue%2C%22isWebImmersive%22%3Atrue%2C%22statusBarLightMode%22%3Atrue%7D"
                    RouterJump.jumpWeb(context, url)
                }
            }
        }
    }

    /**
     * Copies the order's id (as a String), status, number and remaining service time, plus the
     * business data's amount, reservation time and room name, into the bean the pay button binds
     * to; the last three are null when businessDataBean is null.
     */
    private fun getPayBean(item: OrderListBean): CheckPayBean {
        return CheckPayBean(
            item.id.toString(),
            item.orderStatus,
            item.orderNo,
            item.currentServiceTime,
            item.businessDataBean?.payAmount,
            item.businessDataBean?.reservationTime,
            item.businessDataBean?.roomName
        )
    }

    /**
     * Gives every visible child of orderViews, in child order, a 12dp end margin, except the last
     * visible one, which gets 0. Gone or invisible children are skipped so they leave no trailing
     * gap. Example: with cancel and pay visible, cancel gets 12dp and pay 0; a single visible
     * button gets 0.
     */
    private fun setViewMargins() {
        val childCount = findViewById<ConstraintLayout>(R.id.orderViews).childCount
        val margin12 = 12.dpToPx()

        // 获取所有可见的子view，按它们在ConstraintLayout中的顺序
        val visibleViews = mutableListOf<View>()
        for (i in 0 until childCount) {
            val childView = findViewById<ConstraintLayout>(R.id.orderViews).getChildAt(i)
            if (childView != null && childView.visibility == View.VISIBLE) {
                visibleViews.add(childView)
            }
        }
        for (childView in visibleViews) {
            try {
                val layoutParams = childView.layoutParams
                // Reassigning layoutParams, rather than only mutating them, makes the view request
                // a new layout with the changed margin.
                childView.layoutParams = (layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                    // 如果不是最后一个可见的子view，则设置右边距，否则设置为0
                    marginEnd = if (childView != visibleViews.last()) margin12 else 0
                }
            } catch (e: Exception) {
                // 打印并上报异常
                e.printStackTrace()
                // The report text is the exception message followed by the current thread's stack
                // at this point, which is logged and sent as a custom error through AliHaAdapter.
                val builder = StringBuilder()
                builder.append(e.message)
                builder.append("\n")
                for (element in Thread.currentThread().stackTrace) {
                    builder.append(element.toString())
                    builder.append("\n")
                }
                logE("ktTry: ${e.message}", "exception--")
                AliHaAdapter.getInstance().reportCustomError(RuntimeException("ktTry-exception: $builder"))
            }
        }
    }

    fun bind(item: OrderListBean) {
        this.item = item
        // Every button is hidden and tvPay's background and own click handling reset first, so
        // nothing from an earlier bind carries over; the status branches below only turn buttons on.
        findViewById<MeetingAgainTextView>(R.id.tvAgain).visibility = View.GONE
        findViewById<MeetingAgainTextView2>(R.id.tvAgain2).visibility = View.GONE
        findViewById<MeetingDeleteOrderTextView>(R.id.tvDeleteOrder).visibility = View.GONE
        findViewById<MeetingCancelOrderTextView>(R.id.tvCancelOrder).visibility = View.GONE
        findViewById<MeetingCheckPayTextView>(R.id.tvPay).visibility = View.GONE
        findViewById<MeetingCheckPayTextView>(R.id.tvPay).setBackgroundResource(R.drawable.bg_c1_4dp)
        findViewById<MeetingCheckPayTextView>(R.id.tvPay).let { it.setOnClickListener(ClickListener(it, it, it.context)) }
        val data = item.businessDataBean
        // Each button is bound even if it stays hidden; with a null businessDataBean, toString()
        // passes the string "null" to these binds.
        findViewById<MeetingAgainTextView>(R.id.tvAgain).bind(
            data?.businessId.toString(), data?.typeId.toString()
        )
        findViewById<MeetingAgainTextView2>(R.id.tvAgain2).bind(
            data?.id.toString(), data?.typeId.toString()
        )
        findViewById<MeetingDeleteOrderTextView>(R.id.tvDeleteOrder).bind(item.orderNo)
        findViewById<MeetingCancelOrderTextView>(R.id.tvCancelOrder).bind(item.orderNo)
        findViewById<MeetingCheckPayTextView>(R.id.tvPay).bind(getPayBean(item))
        when (item.orderStatus) {
            0 -> {
                findViewById<MeetingCancelOrderTextView>(R.id.tvCancelOrder).visibility =
                    View.VISIBLE
                // payWay 5 hides the pay button while cancel stays visible; the label below is
                // still set on the hidden button.
                if (item.payWay == 5) {
                    findViewById<MeetingCheckPayTextView>(R.id.tvPay).visibility = View.GONE
                } else {
                    findViewById<MeetingCheckPayTextView>(R.id.tvPay).visibility = View.VISIBLE
                }
                item.currentServiceTime.let {
                    // A remaining time of 0 or less shows the timed-out label with the alternate
                    // background; a positive value is formatted by formatRemainingTime into the
                    // 去支付(...) label.
                    if (it <= 0) {
                        findViewById<MeetingCheckPayTextView>(R.id.tvPay).text = "已超时"
                        findViewById<MeetingCheckPayTextView>(R.id.tvPay).setBackgroundResource(R.drawable.bg_d2e2fb_4dp)
                    } else {
                        findViewById<MeetingCheckPayTextView>(R.id.tvPay).text =
                            "去支付(${DateUtils.DateFormatter2.formatRemainingTime(it)})"
                    }
                }
                val tvPay = findViewById<MeetingCheckPayTextView>(R.id.tvPay)
                // The 10022 listener below runs its body only when clickEnable() returns true; the
                // trigger delay of 600L is set on the button first.
                tvPay.setTriggerDelay(600L)
                if (item.businessType == 10022) tvPay.setOnClickListener {
                    if (tvPay.clickEnable()) {
                        if (item.businessType == 10022) {
                            // With no payParameter nothing happens. Otherwise dispatchPay yields
                            // the pay data and type. The PayEntity callback opens orderPayUrl, or
                            // an empty string, only on success. executePay runs only if the
                            // context resolves to a FragmentActivity, and it returns payData as a
                            // 200 success resource.
                            item.payParameter?.let { parm ->
                                PayParamsParser.dispatchPay(parm) { payData, _, payType ->
                                    val entity = PayEntity(payType) {
                                        if (it.success) {
                                            RouterJump.jumpWeb(
                                                context, item.businessDataBean?.orderPayUrl ?: ""
                                            )
                                        }
                                    }
                                    context.findFragmentActivity()?.let { activity ->
                                        executePay(activity, entity) { Resource.success(payData, 200) }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            //待使用：通行码
            1 -> {
                // Both types show the pay button as a QR-code entry, whose taps go to the status 1
                // branch of the init listener; only types other than 10022 also show tvAgain.
                if (item.businessType == 10022) {
                    findViewById<MeetingAgainTextView>(R.id.tvAgain).visibility = View.GONE
                    findViewById<MeetingCheckPayTextView>(R.id.tvPay).visibility = View.VISIBLE
                    findViewById<MeetingCheckPayTextView>(R.id.tvPay).text = "查看二维码"
                } else {
                    findViewById<MeetingAgainTextView>(R.id.tvAgain).visibility = View.VISIBLE
                    findViewById<MeetingCheckPayTextView>(R.id.tvPay).visibility = View.VISIBLE
                    findViewById<MeetingCheckPayTextView>(R.id.tvPay).text = "通行二维码"
                }
            }

            2, 11 -> {
                // tvAgain2 appears only for type 10022 orders that are not yet evaluated.
                if (item.businessType == 10022 && !item.isEvaluated) {
                    findViewById<MeetingAgainTextView2>(R.id.tvAgain2).visibility = View.VISIBLE
                } else {
                    findViewById<MeetingAgainTextView2>(R.id.tvAgain2).visibility = View.GONE
                }
            }

            //取消：删除，再次发起
            3, 12 -> {
                // tvAgain shows in both cases; the delete button shows only for types other than
                // 10022.
                if (item.businessType == 10022) {
                    findViewById<MeetingDeleteOrderTextView>(R.id.tvDeleteOrder).visibility =
                        View.GONE
                    findViewById<MeetingAgainTextView>(R.id.tvAgain).visibility = View.VISIBLE
                } else {
                    findViewById<MeetingDeleteOrderTextView>(R.id.tvDeleteOrder).visibility =
                        View.VISIBLE
                    findViewById<MeetingAgainTextView>(R.id.tvAgain).visibility = View.VISIBLE
                }
            }

            // Status 5, like any status not listed, leaves every button hidden from the reset
            // above.
            5 -> {
                findViewById<MeetingCheckPayTextView>(R.id.tvPay).visibility = View.GONE
            }

            else -> {
            }
        }
        // Runs last so margins follow the final visibility; with no button visible the loop does
        // nothing.
        setViewMargins()
    }
}
