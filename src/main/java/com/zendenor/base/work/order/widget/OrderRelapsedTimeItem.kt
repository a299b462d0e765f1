/*
 * Shows one row of average ticket handling time: the ticket type name, its time in hours, and a
 * horizontal bar filled to the entry's percentage. The init block inflates the layout into this
 * view first, so the lazily found child views exist by the time bind is called. Each caller
 * supplies the bar color per row.
 */
package com.zendenor.base.work.order.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.OrderAverageTimeEntity
import com.zendenor.utils.app.colorWithAlpha
import com.zendenor.utils.app.dpToPx

/**
 * 工单平均耗时项
 */
class OrderRelapsedTimeItem(context: Context, attr: AttributeSet? = null) : ConstraintLayout(context, attr) {

    /**
     * Lookups are deferred until first use after inflation and are unsynchronized, so they are
     * meant to be touched only from the UI thread.
     */
    private val tvNameLazy by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvName) }
    private val tvTimeLazy by lazy(LazyThreadSafetyMode.NONE) { findViewById<TextView>(R.id.tvTime) }
    private val viewPercentLazy by lazy(LazyThreadSafetyMode.NONE) { findViewById<BarPercentView>(R.id.viewPercent) }

    init {
        layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        setPadding(0, dpToPx(20), 0, 0)

        inflate(context, R.layout.base_work_order_layout_order_elapsed_time, this)

        // The bar's background track is set once here as a grey at 30% alpha, while bind only
        // changes the progress color and fill.
        viewPercentLazy.bgColor = colorWithAlpha(context, R.color.base_color_d8d8d8, 0.3f)
    }

    @SuppressLint("SetTextI18n")
    fun bind(entity: OrderAverageTimeEntity, color: Int) {
        tvNameLazy.text = entity.ticketTypeName
        // The hours suffix is appended to timeText as is, so the number must already be formatted
        // before it reaches this view.
        tvTimeLazy.text = "${entity.timeText}小时"
        viewPercentLazy.progressColor = color
        viewPercentLazy.setPercentage(entity.percent)
    }
}
