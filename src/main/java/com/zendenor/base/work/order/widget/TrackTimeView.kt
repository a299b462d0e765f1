/*
 * Builds a track row's time column: an HH:mm time above a yyyy-MM-dd date, both taken from
 * createdAt, with a 24dp GoingImageView centred over them. For the top entry while it is active,
 * bind shows the image in place of the text. cancel stops the image's rotation and resume shows it
 * again. The attach and detach callbacks call resume and cancel, so the animation runs only while
 * the view is in a window.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.entity.OrderTrackBean
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.resolveColorWithAlpha

/**
 * @describe:
 * 处理时间
 * 处理日期
 * 点
 */
internal class TrackTimeView constructor(context: Context, attr: AttributeSet? = null) :
    RelativeLayout(context, attr) {
    private val tvTime: AppCompatTextView = AppCompatTextView(context).apply {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(CENTER_HORIZONTAL)
        }
        id = R.id.tv_time_id
        gravity = Gravity.CENTER_HORIZONTAL
        maxLines = 1
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        setTextColor(resolveColorWithAlpha(context,R.color.c4))
        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        // Auto-sizing from 6 to 14 sp on a single line lets the time shrink, not wrap, in a narrow
        // column.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            this,
            6,
            14,
            1,
            TypedValue.COMPLEX_UNIT_SP
        )
    }
    private val tvDate = AppCompatTextView(context).apply {
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            addRule(CENTER_HORIZONTAL)
            // tvTime is declared first, so its id is already set when this rule is built.
            // Reordering the properties would break the BELOW anchor.
            addRule(BELOW, tvTime.id)
        }
        maxLines = 1
        gravity = Gravity.CENTER_HORIZONTAL
        id = R.id.tv_date_id
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTextColor(resolveColorWithAlpha(context,R.color.c5))
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            this,
            6,
            12,
            1,
            TypedValue.COMPLEX_UNIT_SP
        )
    }
    private val ivGoing = GoingImageView(context).apply {
        layoutParams = LayoutParams(
            dp(24),
            dp(24)
        ).apply {
            addRule(CENTER_IN_PARENT)
        }
        setImageResource(R.mipmap.ic_on_going)
    }

    init {
        addView(tvTime)
        addView(tvDate)
        addView(ivGoing)
    }

    fun bind(bean: OrderTrackBean): OrderTrackBean {
        // createdAt is read as epoch milliseconds and formatted with the device defaults.
        tvTime.text = TimeUtils.millis2String(bean.createdAt, "HH:mm")
        tvDate.text = TimeUtils.millis2String(bean.createdAt, "yyyy-MM-dd")
        if (bean.isTop && bean.isActive) {
            // INVISIBLE, unlike GONE, keeps the text's space, so the column height stays the same
            // when the image replaces the text.
            tvTime.visibility = INVISIBLE
            tvDate.visibility = INVISIBLE
            ivGoing.show()
        } else {
            ivGoing.hide()
            tvTime.visibility = VISIBLE
            tvDate.visibility = VISIBLE
        }
        return bean
    }

    fun cancel(){
        ivGoing.stopRotation()
    }


    fun resume(){
        // Only an image left visible by bind is restarted; a hidden one stays hidden after
        // reattachment.
        if (ivGoing.visibility == VISIBLE){
            ivGoing.show()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        resume()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancel()
    }
}
