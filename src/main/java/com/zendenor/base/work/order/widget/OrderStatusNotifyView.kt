/*
 * Shows a banner that reacts to push messages about one ticket. When a push with code 1 arrives
 * for the bound ticket id, the banner shows a fixed message, animates open, holds for durationMs,
 * then animates closed and optionally opens the order detail screen. The push observer is
 * registered on the host lifecycle in init, and bindTicket supplies the id that pushes are
 * compared against. Each call to show cancels the previous job, so repeated pushes restart the
 * timer instead of stacking. Detaching from the window tears down both the animation and any
 * pending job.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.util.TypedValue
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import com.zendenor.base.push.PushMessageHelper
import com.zendenor.base.push.PushObserver
import com.zendenor.base.utils.HeightAni
import com.zendenor.base.work.order.R
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.findLifecycle
import com.zendenor.utils.app.findLifecycleScope
import com.zendenor.utils.app.getResColor
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 工单状态发生改变通知
 */
class OrderStatusNotifyView(context: Context, attr: AttributeSet? = null) : AppCompatTextView(context, attr) {

    private var ticketSn: String? = null
    private var job: Job? = null

    /**
     * 刷新回调
     */
    var refresh: (() -> Unit)? = null

    /**
     * The default action routes to the order detail screen with CLEAR_TOP. It does nothing when no
     * router is available, and callers may replace it.
     */
    var jump: () -> Unit = {
        val callback = ARouterUtil.defaultCallback()
        ARouterUtil.router()?.let { router ->
            val postcard = router.build("/work_order/workOrderDetailsAty")
            postcard.withBoolean("is_login", false)
            postcard.withBoolean("login_back_to_current_page", false)
            postcard.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            postcard.navigation(context, callback)
        }
    }

    private var jumpEnabled = true
    private var durationMs: Long = 1500

    private val heightAniLazy by lazy { HeightAni(this) }

    /**
     * Pushes with a code other than 1, or with an id that differs from the bound ticketSn, are
     * ignored.
     */
    private val pushObserver = PushObserver { what, entity ->
        if (what != 1) return@PushObserver
        if (entity.id != ticketSn) return@PushObserver
        show("该工单任务状态发生变化")
    }

    init {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val dxPadding = dp2px(16)
        val dyPadding = dp2px(8)
        setPadding(dxPadding, dyPadding, dxPadding, dyPadding)
        setTextColor(getResColor(context, R.color.color_f55f4e))
        setBackgroundResource(R.color.color_1af55f4e)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        visibility = GONE

        // If the context exposes no lifecycle, no observer is registered and the banner never
        // reacts to pushes.
        context.findLifecycle()?.let { PushMessageHelper.setObserver(it, observer = pushObserver) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        heightAniLazy.destroy()
        job?.cancel()
    }

    /**
     * The defaults reuse the current values, so an omitted argument keeps its earlier setting. For
     * example, after bindTicket("A", false), a later bindTicket("B") still has jumping disabled.
     */
    fun bindTicket(ticketSn: String, jumpEnabled: Boolean = this.jumpEnabled, duration: Long = this@OrderStatusNotifyView.durationMs) {
        this.ticketSn = ticketSn
        this.jumpEnabled = jumpEnabled
        this.durationMs = duration
    }

    fun show(info: String) {
        job?.let {
            it.cancel()
            job = null
        }
        // If no lifecycle scope is found, job stays null and nothing is shown.
        job = context.findLifecycleScope()?.launch {
            text = info
            heightAniLazy.show()
            refresh?.invoke()
            delay(durationMs)
            heightAniLazy.hide()
            // The jump runs only if the coroutine survives the delay. A newer show call or
            // detaching from the window cancels it first.
            if (jumpEnabled) {
                jump.invoke()
            }
        }
    }
}
