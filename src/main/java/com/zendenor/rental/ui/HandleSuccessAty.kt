/*
 * Shows the handling success screen and posts true on the handle-success event bus during setup so
 * that its observers can react. The confirm button only closes this page.
 */
package com.zendenor.rental.ui

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.ui.BaseActivity
import com.zendenor.rental.R
import com.zendenor.rental.display.getHandleSuccessEventBus
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.initTitleBar
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 处理成功：通知处理详情页关闭、待处理列表刷新
 */
@Route(path = "/rental/HandleSuccessAty")
class HandleSuccessAty : BaseActivity() {

    private val titleBar: CustomTitleBar by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.titleBar) }
    private val tvConfirm: TextView by lazy(LazyThreadSafetyMode.NONE) { findViewById(R.id.tvConfirm) }

    override fun defaultBgColor(): Int = R.color.c11

    override fun bindLayout(): Int = R.layout.rental_activity_handle_success

    override fun setup() {
        initTitleBar(titleBar) {
            setTitleRes(R.string.rental_deal_with)
        }
        findViewById<ImageView>(R.id.ivStatus).setImageResource(R.drawable.svg_submit_success)
        findViewById<TextView>(R.id.tvResult).setText(R.string.rental_handle_success)
        // Posted in setup before any user action, so simply reaching this page sends the success
        // signal.
        getHandleSuccessEventBus().post(true)
        // The trigger delay of 600 is paired with clickEnable to gate the confirm tap before
        // finish.
        tvConfirm.setTriggerDelay(600L)
        tvConfirm.setOnClickListener {
            if (tvConfirm.clickEnable()) {
                finish()
            }
        }
    }

    companion object {
        fun launch(context: Context) {
            ARouterUtil.getRouter()?.build("/rental/HandleSuccessAty")?.apply {
                withBoolean("is_login", false)
                withBoolean("login_back_to_current_page", false)
                navigation(context, ARouterUtil.getCallback())
            }
        }
    }
}
