/*
 * The order payment screen. It gets the room, time range and user name as intent strings and
 * requires login. A pay tap calls startPay with a WeChat PayEntity. Its trailing block books the
 * room through the view model, records the order id and hands the booking's payment parameters to
 * the payment. On success it opens ReserveSuccessAty with the order id and finishes; on failure it
 * shows the result message.
 */
package com.zendenor.meeting.ui

import android.content.Context
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.meeting.R
import com.zendenor.meeting.vm.MeetingViewModel
import com.zendenor.net.entity.convert
import com.zendenor.pay.PayEntity
import com.zendenor.pay.PayType
import com.zendenor.pay.startPay
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.showToast
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 订单支付：下单后用微信支付，支付结果回到订单详情
 */
@Route(path = "/meeting/payingAty")
class PayingAty : BaseActivity() {

    companion object {
        private const val KEY_ROOM_ID = "key_room_id"
        private const val KEY_ROOM_NAME = "key_room_name"
        private const val KEY_START = "key_start_time"
        private const val KEY_END = "key_end_time"
        private const val KEY_USER_NAME = "key_user_name"

        /**
         * Every launch requires login and returns to this page after login.
         */
        fun launch(context: Context, roomId: String, roomName: String, startTime: String, endTime: String, userName: String) {
            ARouterUtil.getRouter()?.build("/meeting/payingAty")?.apply {
                withBoolean("is_login", true)
                withBoolean("login_back_to_current_page", true)
                withString(KEY_ROOM_ID, roomId)
                withString(KEY_ROOM_NAME, roomName)
                withString(KEY_START, startTime)
                withString(KEY_END, endTime)
                withString(KEY_USER_NAME, userName)
            }?.navigation(context, ARouterUtil.getCallback())
        }
    }

    private val mViewModel by lazy { ViewModelProvider(this)[MeetingViewModel::class.java] }

    /**
     * A missing extra becomes an empty string, and this read happens the first time the value is
     * used.
     */
    private val roomId by lazy { intent.getStringExtra(KEY_ROOM_ID).orEmpty() }
    private val roomName by lazy { intent.getStringExtra(KEY_ROOM_NAME).orEmpty() }
    private val startTime by lazy { intent.getStringExtra(KEY_START).orEmpty() }
    private val endTime by lazy { intent.getStringExtra(KEY_END).orEmpty() }
    private val userName by lazy { intent.getStringExtra(KEY_USER_NAME).orEmpty() }

    /** 下单得到的订单号，支付结果页用 */
    var orderId: String? = null
        /**
         * Written only inside the booking block, which runs before the payment result arrives.
         */
        private set

    override fun bindLayout(): Int = R.layout.meeting_activity_paying

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) { title(getString(R.string.meeting_order_pay)) }
        findViewById<TextView>(R.id.tvName).text = roomName
        // Shown with spaces around the dash, while the success page receives the range without
        // spaces.
        findViewById<TextView>(R.id.tvTime).text = "$startTime - $endTime"
        val tvPay = findViewById<TextView>(R.id.tvPay)
        tvPay.setTriggerDelay(600L)
        tvPay.setOnClickListener {
            // When clickEnable returns false, the tap is ignored.
            if (!tvPay.clickEnable()) return@setOnClickListener
            startPay(PayEntity(PayType.WE_CHAT) { result ->
                if (result.success) {
                    // If booking returned no id, the success page gets an empty order id.
                    ReserveSuccessAty.launch(this, "$startTime-$endTime", roomName, orderId.orEmpty())
                    finish()
                } else {
                    result.message?.showToast()
                }
            }) {
                val resource = mViewModel.bookMeeting(roomId, startTime, endTime, userName)
                // Stays null when booking fails or returns no data.
                orderId = resource.data?.id
                // Converts the booking resource into one carrying its payParameters, so startPay
                // gets the payment data rather than the booking bean.
                resource.convert(resource.data?.payParameters)
            }
        }
    }
}
