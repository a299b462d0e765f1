/*
 * Shows one meeting-room order's details for the order id carried in the launching intent.
 * loadData asks OrderViewModel for the order, and the meetOrderDetails observer in setup switches
 * the multi-status root between loading, error, empty, network-error and content. On content it
 * fills the status line, the time line, the action buttons, the QR view and the footer. Three
 * LiveEventBus channels reload or close the page. Unpaid orders get a TimeCounter countdown whose
 * finish reloads the data; it is cancelled before each new result is rendered and in onDestroy.
 */
package com.zendenor.order.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.config.ShareHelper
import com.zendenor.base.ui.MultipleStatusBaseAty
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.RouterJump
import com.zendenor.base.utils.bindTitleBar
import com.zendenor.base.utils.showEmpty
import com.zendenor.base.utils.showError
import com.zendenor.base.utils.showNetError
import com.zendenor.order.R
import com.zendenor.order.bean.MeetingRoomOrderDetailsBean
import com.zendenor.order.vm.OrderViewModel
import com.zendenor.order.widget.CheckPayBean
import com.zendenor.order.widget.MeetingAgainTextView
import com.zendenor.order.widget.MeetingAgainTextView2
import com.zendenor.order.widget.MeetingCancelOrderTextView
import com.zendenor.order.widget.MeetingCheckPayTextView
import com.zendenor.order.widget.MeetingDeleteOrderTextView
import com.zendenor.order.widget.MeetingQrView
import com.zendenor.order.widget.OrderDetailsFootView
import com.zendenor.utils.app.TimeCounter
import com.zendenor.utils.app.getResColor
import com.zendenor.utils.app.withPrefixOrDefault
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.widget.CustomTitleBar
import com.zendenor.utils.widget.TitleBarWrapper
import com.jeremyliao.liveeventbus.LiveEventBus
import kotlinx.coroutines.launch

/**
 * 订单详情
 */
@Route(path = "/order/orderDetailsAty")
class MeetingOrderDetailsAty : MultipleStatusBaseAty() {
    companion object {
        /**
         * Hands navigation to RouterJump with the order id; isRefreshPage defaults to false.
         */
        fun launch(context: Context, orderId: String, isRefreshPage: Boolean = false) {
            RouterJump.launchMeetingOrderDetails(context, orderId, isRefreshPage)
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_meeting_order_details_aty
    private lateinit var titleWrap: TitleBarWrapper

    /**
     * Holds the one running pay countdown so it can be cancelled later; it stays null until an
     * unpaid, unexpired order has been rendered.
     */
    private var countDownTimer: TimeCounter? = null

    override fun currentTitle(): String = getString(R.string.order_details_title)
    /**
     * Read once on first access and cached; initView passes it to bindTitleBar as the scroll
     * offset it starts from.
     */
    private val tvStatusHeight by lazy { findViewById<TextView>(R.id.tvTime).height }
    private val mViewModel by lazy { ViewModelProvider(this)[OrderViewModel::class.java] }
    /**
     * The getter never reads the backing field and always returns the current intent's
     * "key_order_id" extra, or "" when that is missing. The setter writes the value back into that
     * intent so later reads see it.
     */
    private var mOrderId: String = ""
        get() {
            return intent?.getStringExtra("key_order_id") ?: ""
        }
        set(value) {
            field = value
            intent?.putExtra("key_order_id", value)
        }

    override suspend fun loadData() {
        // This only starts the request; the result arrives through meetOrderDetails, which setup
        // observes.
        mViewModel.getMeetOrderDetails(mOrderId)
    }

    override fun initView() {
        // The title bar starts transparent; bindTitleBar then links the scroll position to the
        // title bar, using the status height and the page title.
        titleWrap = initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            setTitleColor(R.color.c12)
            setBgColor(R.color.transparent)
        }
        findViewById<NestedScrollView>(R.id.scrollView).bindTitleBar(
            twv = titleWrap,
            startValue = tvStatusHeight,
            currentTitle = currentTitle()
        )
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the base handling, every result is also passed to ShareHelper.
        ShareHelper.onActivityResult(this, requestCode, resultCode, data)
    }


    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here keeps the countdown's finish callback from calling loadData after the
        // activity is destroyed.
        countDownTimer?.cancel()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // getIntent() still returns the first intent, so the setter copies the new id into it and
        // the next loadData asks for the new order. The page reloads only when
        // "key_refresh_order_details" is true; otherwise only the stored id changes.
        mOrderId = intent?.getStringExtra("key_order_id") ?: ""
        if (intent?.getBooleanExtra("key_refresh_order_details", false) == true) {
            //刷新页面
            rootView.refresh(true, true)
        }
    }

    override fun setup() {
        super.setup()
        // A refresh event reloads the page, a delete event closes it, and a cancel event reloads
        // it too.
        LiveEventBus.get<Boolean>("EVENT_BUS_REFRESH_ORDER_DETAIL")
            .observe(this, Observer {
                //刷新页面
                rootView.refresh(true, true)
            })

        LiveEventBus.get<String>("EVENT_BUS_DELETE_ORDER")
            .observe(this, Observer {
                finish()
            })

        LiveEventBus.get<String>("EVENT_BUS_CANCEL_ORDER")
            .observe(this, Observer {
                rootView.refresh(true, true)
            })
        // Each flag is checked on its own, not as an else-if chain. A network failure shows only
        // the net-error view because the error branch excludes netError.
        mViewModel.meetOrderDetails.observe(this, Observer {
            if (it.loading) {
                rootView.showLoading()
            }

            if (it.failure && !it.netError) {
                rootView.showError(it)
            }

            if (it.success && it.data == null) {
                rootView.showEmpty(it)
            }

            if (it.netError) {
                rootView.showNetError(it)
            }

            if (it.success && it.data != null) {
                rootView.showContent()
                val item = it.data
                findViewById<TextView>(R.id.tvStatus).text =
                    item?.orderStatusDesc
                // Any earlier countdown is stopped before each content render, so at most one
                // timer updates tvTime.
                countDownTimer?.cancel()
                if (item?.isWaitPay == true) {
                    val seconds = item.seconds
                    // A missing seconds value counts as 0: with seconds 0 or null, tvTime is
                    // disabled and shows "已超时"; with seconds 120, a timer starts. That timer's
                    // length comes from currentServiceTime, not from seconds.
                    if ((seconds ?: 0L) <= 0) {
                        findViewById<TextView>(R.id.tvTime).isEnabled = false
                        findViewById<TextView>(R.id.tvTime).text =
                            "已超时"
                    } else {
                        // Ticks every 1000 ms and shows DateUtils.formatRemainTime of the
                        // remaining value. When it finishes it calls loadData again, so the status
                        // the server sends replaces the countdown.
                        val timeCounter = TimeCounter(
                            timeUntilFinish = item.currentServiceTime,
                            step = 1000,
                            tick = {
                                findViewById<TextView>(R.id.tvTime).text =
                                    ("剩余时间: " + DateUtils.formatRemainTime(it)
                                            + " 自动关闭订单")
                            },
                            finish = {
                                // 倒计时结束后重新加载
                                lifecycleScope.launch {
                                    loadData()
                                }
                            },
                        )
                        timeCounter.start()
                        countDownTimer = timeCounter
                    }
                } else if (item?.isCancel == true) {
                    // Cancelled orders show cancelReason through withPrefixOrDefault, given
                    // "订单已关闭，请重新下单" as the default and "取消原因: " as the prefix.
                    findViewById<TextView>(R.id.tvTime).text =
                        item.cancelReason.withPrefixOrDefault(
                            "订单已关闭，请重新下单",
                            "取消原因: "
                        )
                } else {
                    findViewById<TextView>(R.id.tvTime).text =
                        "预定时间：" + item?.reservationTime
                }

                // data is non-null inside this branch, so item!! holds. A missing orderStatus
                // becomes 0, which shows the pay and cancel buttons.
                initOrderStatusBtn(it.data?.orderStatus ?: 0, item!!)
                val qrView = findViewById<MeetingQrView>(R.id.qrView)
                qrView.bind(item)

                val footView = findViewById<OrderDetailsFootView>(R.id.footView)
                footView.bind(item)
            }


        })

    }

    /**
     * Copies the fields the pay button needs into a CheckPayBean, converting the numeric id to a
     * String.
     */
    private fun getPayBean(meetingOrderDetailBean: MeetingRoomOrderDetailsBean): CheckPayBean {
        return CheckPayBean(
            meetingOrderDetailBean.id.toString(),
            meetingOrderDetailBean.orderStatus,
            meetingOrderDetailBean.orderNo,
            meetingOrderDetailBean.currentServiceTime,
            meetingOrderDetailBean.payAmount,
            meetingOrderDetailBean.reservationTime,
            meetingOrderDetailBean.roomName
        )
    }

    /**
     * Every call first hides all five buttons and resets their colours and backgrounds. It then
     * binds each button to the current order and makes visible only those that match status. A
     * status not listed in the when leaves all buttons hidden.
     */
    private fun initOrderStatusBtn(status: Int, bean: MeetingRoomOrderDetailsBean) {
        findViewById<MeetingCheckPayTextView>(R.id.tvToPay)?.visibility = View.GONE
        findViewById<MeetingAgainTextView>(R.id.tvAgain)?.visibility = View.GONE
        findViewById<MeetingDeleteOrderTextView>(R.id.tvDelete)?.visibility = View.GONE
        findViewById<MeetingCancelOrderTextView>(R.id.tvCancel)?.visibility = View.GONE
        findViewById<MeetingAgainTextView2>(R.id.tvAgain2)?.visibility = View.GONE
        // 再次预订文字颜色
        findViewById<MeetingAgainTextView>(R.id.tvAgain).setTextColor(
            getResColor(
                R.color.c4
            )
        )
        // 再次预订按钮背景
        findViewById<AppCompatTextView>(R.id.tvAgain).setBackgroundResource(
            R.drawable.bg_border_c8_r4_c11
        )

        // 取消订单文字颜色
        findViewById<MeetingCancelOrderTextView>(R.id.tvCancel).setTextColor(
            getResColor(
                R.color.c5
            )
        )
        // 取消订单按钮背景
        findViewById<MeetingCancelOrderTextView>(R.id.tvCancel).setBackgroundResource(R.drawable.bg_border_c8_r4_c11)

        // 删除订单文字颜色
        findViewById<MeetingDeleteOrderTextView>(R.id.tvDelete).setTextColor(
            getResColor(
                R.color.color_ff6c6c
            )
        )

        // 删除订单按钮背景
        findViewById<MeetingDeleteOrderTextView>(R.id.tvDelete).setBackgroundResource(R.drawable.bg_border_c8_r4_c11)

        // Buttons are bound whether or not they end up visible, so a hidden button still carries
        // the latest order. A null roomId is passed as "".
        findViewById<MeetingAgainTextView>(R.id.tvAgain).bind(bean.roomId.orEmpty(), "0")
        findViewById<MeetingDeleteOrderTextView>(R.id.tvDelete).bind(bean.orderNo)
        findViewById<MeetingCancelOrderTextView>(R.id.tvCancel).bind(bean.orderNo)
        findViewById<MeetingAgainTextView2>(R.id.tvAgain2)?.bind(bean.roomId.orEmpty(), "0")
        findViewById<MeetingCheckPayTextView>(R.id.tvToPay).apply {
            this.bind(getPayBean(bean))
        }

        // Example: status 0 shows pay and cancel; 1 shows again; 2 and 11 show the second again
        // button; 3 and 12 show again and delete.
        when (status) {
            0 -> {
                // 立即支付按钮显隐
                findViewById<MeetingCheckPayTextView>(R.id.tvToPay).visibility = View.VISIBLE
                // 取消订单按钮显隐
                findViewById<MeetingCancelOrderTextView>(R.id.tvCancel).visibility = View.VISIBLE
            }
            1 -> {
                // 再次预订按钮显隐
                findViewById<MeetingAgainTextView>(R.id.tvAgain).visibility = View.VISIBLE
            }
            11 ,2 -> {
                // 再次预订按钮显隐2
                findViewById<MeetingAgainTextView2>(R.id.tvAgain2)?.visibility = View.VISIBLE
            }
            12 -> {
                // 再次预订按钮显隐
                findViewById<MeetingAgainTextView>(R.id.tvAgain).visibility = View.VISIBLE
                // 删除订单按钮显隐
                findViewById<MeetingDeleteOrderTextView>(R.id.tvDelete).visibility = View.VISIBLE
            }
            3 -> {
                // 再次预订按钮显隐
                findViewById<MeetingAgainTextView>(R.id.tvAgain).visibility = View.VISIBLE
                // 删除订单按钮显隐
                findViewById<MeetingDeleteOrderTextView>(R.id.tvDelete).visibility = View.VISIBLE
            }
        }
    }
}
