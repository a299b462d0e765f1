/*
 * Shows a reservation confirmation screen registered under an ARouter path. launch packs the time
 * range, room name and order id into the route's extras. The activity reads them back through lazy
 * properties and shows the time range and room name in one text view. Both ways out of the screen
 * end in onBackPressed.
 */
package com.zendenor.meeting.ui

import android.content.Context
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.meeting.R
import com.zendenor.meeting.utils.MeetingEx
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar

/**
 * <p>预约成功</p>
 */
@Route(path = "/meeting/reserve_success_aty")
class ReserveSuccessAty : BaseActivity() {

    companion object {

        /**
         * These keys are shared by launch, which writes the extras, and the lazy properties, which
         * read them, so renaming one side alone leaves the screen with empty strings.
         */
        private const val KEY_TIME_RANGE = "key_time_range"
        private const val KEY_ROOM_NAME = "key_room_name"
        private const val KEY_ORDER_ID = "key_order_id"

        /**
         * 解耦路由方式
         */
        fun launch(context: Context, timeRange: String, name: String, orderId: String) {
            val callback = ARouterUtil.getNavigationCallback()
            val router = ARouterUtil.getRouter()
            // If ARouterUtil returns no router, launch does nothing: no navigation happens and no
            // error is raised.
            if (router != null) {
                val postcard = router.build("/meeting/reserve_success_aty")
                postcard.withBoolean("is_login", false)
                postcard.withBoolean("login_back_to_current_page", false)
                postcard.withString(KEY_TIME_RANGE, timeRange)
                postcard.withString(KEY_ROOM_NAME, name)
                postcard.withString(KEY_ORDER_ID, orderId)
                postcard.navigation(context, callback)
            }
        }
    }

    override fun bindLayout(): Int = R.layout.activity_reserve_success

    /**
     * Each extra is read from the intent on first access, not at construction, and an absent extra
     * becomes an empty string rather than null.
     */
    private val orderId by lazy {
        intent.getStringExtra(KEY_ORDER_ID) ?: ""
    }

    private val roomName by lazy {
        intent.getStringExtra(KEY_ROOM_NAME) ?: ""
    }

    private val timeRange by lazy {
        intent.getStringExtra(KEY_TIME_RANGE) ?: ""
    }

    override fun setup() {
        val titleBar = findViewById<CustomTitleBar>(R.id.titleBar)
        initTitleBar(titleBar) {
            leftClick { _, _ ->
                onBackPressed()
            }
            title("订单支付")
        }
        val tvMes = findViewById<TextView>(R.id.tvMes)
        // For a time range "9:00-10:00" and room "A1", this shows "已预定9:00-10:00" on one line and
        // "A1" on the next.
        tvMes.text = "已预定${timeRange}\n${roomName}"
        val btnFinish = findViewById<AlphaTextView>(R.id.btnFinish)
        btnFinish.setTriggerDelay(600L)
        btnFinish.setOnClickListener {
            // The back action runs only when clickEnable returns true for this button, which has
            // the 600 trigger delay set above.
            if (btnFinish.clickEnable()) {
                onBackPressed()
            }
        }
    }

    /**
     * Both the title bar's back arrow and the finish button come through here, so MeetingEx
     * always gets the order id before the activity closes.
     */
    override fun onBackPressed() {
        MeetingEx.onBackPressed(this, orderId, true)
        super.onBackPressed()
    }
}
