/*
 * Shows the result screen after a meeting room booking is submitted, using a MeetingBookBean that
 * launch stores in the intent under KEY_EXTRA and that bean reads back lazily. setup picks a
 * pending or a booked layout from orderStatus, then puts a SafeClickListener on the finish button.
 * A tap closes MeetingRoomReserveAty and this activity, and in the booked branch it also opens the
 * reserve detail for the bean's id. Back also closes MeetingRoomReserveAty first.
 */
package com.zendenor.meeting.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import com.zendenor.base.ui.BaseActivity
import com.zendenor.base.utils.RouterJump
import com.zendenor.meeting.R
import com.zendenor.meeting.bean.MeetingBookBean
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar

@Route(path = "/meeting/ReserveSuccessSDZHAty")
class ReserveSuccessSDZHAty : BaseActivity() {

    /**
     * Read once on first access. It is null if the extra is missing or is not a MeetingBookBean,
     * and each use below handles that null.
     */
    private val bean: MeetingBookBean? by lazy {
        intent.getSerializableExtra(KEY_EXTRA) as? MeetingBookBean
    }

    override fun setup() {
        val titleBar = findViewById<CustomTitleBar>(R.id.titleBar)

        initTitleBar(this, titleBar) { title(getString(R.string.meeting_finish_submit)) }

        // A null bean or null orderStatus becomes 0, so a missing extra shows the pending layout.
        // Only values above zero, for example 1, show the booked layout with the time range.
        val orderStatus = bean?.orderStatus ?: 0
        when {
            orderStatus <= 0 -> {
                //待审核
                findViewById<TextView>(R.id.tvResult).text = "待审核"
                findViewById<ImageView>(R.id.ivResult).setImageResource(R.mipmap.icon_dengdaizhifu)
                findViewById<TextView>(R.id.tvMes).text = "已提交预定申请"
                findViewById<AlphaTextView>(R.id.btnFinish).text = "完成"
            }
            else -> {
                //已预定
                findViewById<TextView>(R.id.tvResult).text = "已预定"
                findViewById<ImageView>(R.id.ivResult).setImageResource(R.drawable.svg_select_checked)
                // A null reserveTimeRange or bean leaves tvMes empty.
                findViewById<TextView>(R.id.tvMes).text = bean?.reserveTimeRange
                findViewById<AlphaTextView>(R.id.btnFinish).text = "查看预定详情"
            }
        }


        findViewById<AlphaTextView>(R.id.btnFinish).run {
            // The 600 ms delay is set on the same view whose clickEnable() gates onClick below.
            setTriggerDelay(600L)
            setOnClickListener(SafeClickListener(this, this@ReserveSuccessSDZHAty))
        }

    }

    override fun bindLayout(): Int {
        return R.layout.activity_reserve_sdzh_success
    }

    override fun onBackPressed() {
        // Finishing MeetingRoomReserveAty before the default back handling finishes this screen
        // means back does not land on that screen.
        ActivityUtils.finishActivity(MeetingRoomReserveAty::class.java)
        super.onBackPressed()
    }

    companion object {
        private const val KEY_EXTRA = "extra"

        /**
         * Returns null without navigating when ARouterUtil.router is null. Both boolean extras are
         * false on every launch.
         */
        fun launch(context: Context, bean: MeetingBookBean) = ARouterUtil.router?.run {
            build("/meeting/ReserveSuccessSDZHAty")
                .withBoolean("is_login", false)
                .withBoolean("login_back_to_current_page", false)
                .withSerializable(KEY_EXTRA, bean)
                .navigation(context, ARouterUtil.navigationCallback)
        }
    }

    /**
     * A nested class, not inner, so it takes the activity explicitly to read its bean and finish
     * it.
     */
    class SafeClickListener(private val button: View, private val activity: ReserveSuccessSDZHAty) : View.OnClickListener {
        override fun onClick(v: View) {
            // A tap that clickEnable() rejects does nothing.
            if (button.clickEnable()) {
                when {
                    (activity.bean?.waitAuditStatus() == true) -> {
                        //待审核，回到会议室列表
                        ActivityUtils.finishActivity(MeetingRoomReserveAty::class.java)
                        activity.finish()
                    }
                    else -> {
                        //已预定，打开预定详情
                        ActivityUtils.finishActivity(MeetingRoomReserveAty::class.java)
                        activity.finish()
                        // The id is put into a string template, so a null bean or id sends the
                        // text "null".
                        RouterJump.toMeetingReserveDetail(activity, "${activity.bean?.id}")
                    }
                }
            }
        }
    }
}
