/*
 * Shows the outcome of a visitor appointment and offers one follow-up action on the main button.
 * launch packs a status code and visit id into a routed intent; setup reads them back through the
 * lazy fields and assigns the status to the status property, whose setter fills in the result
 * text, description and icon. setup then posts a refresh event and wires the button. Its label and
 * its click action depend on both the status and isFinish. Every step looks views up by id, so all
 * of it must run after the layout is bound.
 */
package com.zendenor.enterprise.ui

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ActivityUtils
import com.zendenor.base.config.CurFragmentHelper
import com.zendenor.base.ui.BaseActivity
import com.zendenor.enterprise.R
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.getColorRes
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.AlphaTextView
import com.zendenor.utils.widget.CustomTitleBar
import com.jeremyliao.liveeventbus.LiveEventBus

@Route(path = "/enterprise/VisitorAppointmentResultAty")
class VisitorAppointmentResultAty : BaseActivity() {

    companion object {
        /**
         * These extra keys are written by launch and read back by mStatus and mVisitId.
         */
        private const val VISITOR_APPOINTMENT_RESULT_KEY = "visitor_appointment_result_key"
        private const val VISITOR_APPOINTMENT_VISIT_ID = "visitor_appointment_visit_id"

        /**
         * Status codes the caller passes to launch; any other value matches no branch in the
         * status setter, leaving the layout's default result views.
         */
        private const val APPOINTMENT_SUCCESS = 0
        private const val APPOINTMENT_FAIL = 1
        private const val APPOINTMENT_PROCESSING = 2
        private const val APPOINTMENT_EXCEPTION = 3

        /**
         * Does nothing when ARouterUtil.router is null, so the screen silently fails to open in
         * that case.
         */
        fun launch(context: Context, status: Int, visitId: Int) {
            val callback = ARouterUtil.navigationCallback
            val router = ARouterUtil.router
            if (router != null) {
                router.build("/enterprise/VisitorAppointmentResultAty").apply {
                    withBoolean("is_login", false)
                    withBoolean("login_back_to_current_page", false)
                    withInt(VISITOR_APPOINTMENT_RESULT_KEY, status)
                    withInt(VISITOR_APPOINTMENT_VISIT_ID, visitId)
                    navigation(context, callback)
                }
            }
        }
    }

    /**
     * A missing extra falls back to APPOINTMENT_EXCEPTION, so a launch without a status shows the
     * request-exception result.
     */
    private val mStatus: Int by lazy { intent.getIntExtra(VISITOR_APPOINTMENT_RESULT_KEY, APPOINTMENT_EXCEPTION) }

    /**
     * Falls back to -1 when absent and is passed unchanged to QRDetailsAty on a successful
     * appointment.
     */
    private val mVisitId: Int by lazy { intent.getIntExtra(VISITOR_APPOINTMENT_VISIT_ID, -1) }

    /**
     * Assigning this renders the result views; its initial -1 matches no branch, and it must only
     * be set after the layout exists.
     */
    private var status: Int = -1
        set(value) {
            field = value
            when (value) {
                // Only success restyles tvMain, with a colour, background and QR label; the other
                // branches leave its style from the layout and setup sets its text.
                APPOINTMENT_SUCCESS -> {
                    findViewById<TextView>(R.id.tvResult).text = "预约成功"
                    findViewById<AlphaTextView>(R.id.tvMain).apply {
                        setTextColor(getColorRes(R.color.c11))
                        text = "查看二维码"
                        background = ContextCompat.getDrawable(this@VisitorAppointmentResultAty, R.drawable.bg_c1_8dp)
                    }
                    findViewById<TextView>(R.id.tvResultDes).text = "将发送通行码短信到预约手机"
                    findViewById<ImageView>(R.id.ivResult).setImageResource(R.mipmap.icon_fk_yq_cg)
                }
                APPOINTMENT_FAIL -> {
                    findViewById<TextView>(R.id.tvResult).text = "预约失败"
                    findViewById<TextView>(R.id.tvResultDes).text = "请稍后再试"
                    findViewById<ImageView>(R.id.ivResult).setImageResource(R.mipmap.icon_fk_yq_sb)
                }
                APPOINTMENT_PROCESSING -> {
                    findViewById<TextView>(R.id.tvResult).text = "预约审核中"
                    findViewById<TextView>(R.id.tvResultDes).text = "您可通过“预约记录”查询结果"
                    findViewById<ImageView>(R.id.ivResult).setImageResource(R.mipmap.icon_fk_yy_sh)
                }
                APPOINTMENT_EXCEPTION -> {
                    findViewById<TextView>(R.id.tvResult).text = "请求异常"
                    findViewById<TextView>(R.id.tvResultDes).text = "请稍后再试"
                    findViewById<ImageView>(R.id.ivResult).setImageResource(R.mipmap.icon_fk_yy_qjyc)
                }
            }
        }

    override fun bindLayout(): Int {
        return R.layout.activity_visitor_appointment_result
    }

    override fun setup() {
        initTitleBar(findViewById<CustomTitleBar>(R.id.titleBar)) {
            title("访客预约")
        }
        // Goes through the setter above, so this single assignment draws the whole result block.
        status = mStatus
        // For status 1, 2 or 3 the button reads "完成" when isFinish is true and "返回首页" otherwise;
        // success keeps the label set by the setter.
        if (mStatus != APPOINTMENT_SUCCESS) {
            findViewById<AlphaTextView>(R.id.tvMain).text = if (isFinish()) "完成" else "返回首页"
        }
        // 刷新数据
        LiveEventBus.get<String>("refresh_data").post("")
        findViewById<AlphaTextView>(R.id.tvMain).run {
            setTriggerDelay(600)
            setOnClickListener {
                if (clickEnable(this)) {
                    // Success opens the QR screen even when isFinish is true; only non-success
                    // outcomes reach the isFinish check.
                    when {
                        mStatus == APPOINTMENT_SUCCESS -> {
                            QRDetailsAty.launch(this@VisitorAppointmentResultAty, mVisitId)
                        }
                        isFinish() -> {
                            // Closes the appointment form as well as this screen, so the user
                            // lands on whatever was beneath both.
                            ActivityUtils.finishActivity(VisitorAppointmentAty::class.java)
                            finish()
                        }
                        else -> {
                            val callback = ARouterUtil.navigationCallback
                            val router = ARouterUtil.router
                            if (router != null) {
                                router.build("/scaffold/MainActivity").apply {
                                    withBoolean("is_login", false)
                                    withBoolean("login_back_to_current_page", false)
                                    // With CLEAR_TOP, an existing MainActivity in the task is
                                    // brought forward and the screens above it are closed.
                                    withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                    withBoolean("goHome", true)
                                    navigation(this@VisitorAppointmentResultAty, callback)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null CurFragmentHelper.impl counts as not home, which sends the button to the
     * main-activity route.
     */
    private fun isFinish() = CurFragmentHelper.impl?.isHome() ?: false
}
