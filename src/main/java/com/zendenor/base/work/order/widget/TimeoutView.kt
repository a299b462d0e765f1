/*
 * A text view that shows a timeout supervision warning at a given level. init fixes its padding,
 * text size and colour. setLevel hides the view for level 0, and otherwise shows a message naming
 * the level on a background colour chosen by OrderUtils.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View

import androidx.appcompat.widget.AppCompatTextView

import com.zendenor.base.work.order.R
import com.zendenor.base.work.order.utils.OrderUtils
import com.zendenor.utils.app.dipToPx
import com.zendenor.utils.app.getResColor

/**
 * 描述：工单超时督办UI
 */
class TimeoutView(
    context: Context,
    attr: AttributeSet? = null
) : androidx.appcompat.widget.AppCompatTextView(context, attr) {

    init {
        setPadding(dipToPx(16), dipToPx(8), dipToPx(16), dipToPx(8))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        setTextColor(getResColor(context, R.color.c11))
    }

    fun setLevel(level: Int) {
        // Hiding returns early, so the earlier text and background stay set until the next
        // non-zero level.
        if (level == 0) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE

        // Any level other than 1 or 2, including negative levels and levels above 3, shows the
        // third-level wording.
        val tv = when (level) {
            1 -> "一"
            2 -> "二"
            else -> "三"
        }

        val color = with(OrderUtils) { level.supLevelColor(R.color.color_f55f4e) }

        setBackgroundResource(color)
        text = "超时${tv}级督办中，请及时处理！"
    }
}
