/*
 * Shows the result of a rental appointment. A caller starts the screen through launch, which
 * routes here with a success flag and an optional failure message as extras. In setup, the screen
 * reads those extras lazily and picks the success or failure icon and texts. It also wires the
 * confirm button to open ArticleRentalAty. A missing flag counts as failure, and a missing message
 * shows as empty text.
 */
package com.zendenor.rental.ui

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.rental.R
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar
import kotlin.LazyThreadSafetyMode

@Route(path = "/rental/AppointmentResultAty")
class AppointmentResultAty : BaseActivity() {
    companion object {
        private const val KEY_IS_SUCCESS = "isSuccess"
        private const val KEY_FAIL_MESSAGE = "fail_message"

        /**
         * When ARouterUtil.router() returns null, nothing is launched and the call returns
         * silently.
         */
        fun launch(context: Context, isAppointmentSuccess: Boolean, failMessage: String? = null) {
            val callback = ARouterUtil.navigationCallback()
            val router = ARouterUtil.router()
            if (router != null) {
                val postcard = router.build("/rental/AppointmentResultAty")
                // This page needs no login and does not return to the caller after login
                postcard.withBoolean("is_login", false)
                postcard.withBoolean("login_back_to_current_page", false)
                // These keys must match the ones isSuccess and failMessage read, so both sides
                // share the constants.
                postcard.withBoolean(KEY_IS_SUCCESS, isAppointmentSuccess)
                postcard.withString(KEY_FAIL_MESSAGE, failMessage)
                postcard.navigation(context, callback)
            }
        }
    }

    /**
     * Lazy because the intent is not attached while property initializers run; a missing extra
     * gives false, which selects the failure branch.
     */
    private val isSuccess: Boolean by lazy {
        intent.getBooleanExtra(KEY_IS_SUCCESS, false)
    }
    private val failMessage: String by lazy {
        intent.getStringExtra(KEY_FAIL_MESSAGE).orEmpty()
    }
    /**
     * Resolved on first use in setup rather than at construction, when no layout is set yet.
     */
    private val titleBar: CustomTitleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.titleBar) }
    private val tvConfirm: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tvConfirm) }


    override fun defaultBgColor(): Int = R.color.c11
    override fun bindLayout(): Int = R.layout.rental_activity_appoinment_result
    override fun setup() {
        initTitleBar(titleBar) {
            title("预约结果")
        }
        if (isSuccess) {
            findViewById<ImageView>(R.id.ivStatus).setImageResource(com.zendenor.base.R.drawable.svg_submit_success)
            findViewById<TextView>(R.id.tvResult).text = "预约成功"
            findViewById<TextView>(R.id.tvMessage).text = "请在领取物品时请出示租借二维码"
        } else {
            findViewById<ImageView>(R.id.ivStatus).setImageResource(com.zendenor.base.R.drawable.svg_submit_fail)
            findViewById<TextView>(R.id.tvResult).text = "预约失败"
            // The text comes straight from the caller; a null message becomes an empty line.
            findViewById<TextView>(R.id.tvMessage).text = failMessage
        }
        val view: View = tvConfirm
        // This works with clickEnable in the listener, which decides whether a tap opens the next
        // screen.
        view.setTriggerDelay(600L)
        view.setOnClickListener {
            if (view.clickEnable()) {
                ArticleRentalAty.launch(this)
            }
        }
    }
}
