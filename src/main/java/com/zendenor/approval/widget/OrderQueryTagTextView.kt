/*
 * Styles a single-line, fixed-height rounded tag that is laid out as a FlexboxLayout child, with
 * its text set through bind.
 */
package com.zendenor.approval.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.approval.R
import com.zendenor.utils.app.colorInt
import com.zendenor.utils.app.dimenPx
import com.zendenor.utils.app.dimenPxF
import com.google.android.flexbox.FlexboxLayout

class OrderQueryTagTextView(context: Context, attr: AttributeSet? = null) :
    ClaRoundTextView(context, attr) {

    init {
        // Width follows the text while height stays fixed at 32.
        layoutParams = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, dimenPx(32))
        textSize = 14f
        setPadding(dimenPx(10), dimenPx(6), dimenPx(10), dimenPx(6))
        // Long names stay on one line and end with an ellipsis instead of wrapping onto a second
        // line.
        ellipsize = TextUtils.TruncateAt.END
        maxLines = 1
        // Text color, a radius of 4, the fill and a 1-wide border are set for the NORMAL state
        // only; no other state is configured here.
        setClaBackground(ClaRoundStateType.NORMAL) {
            setTextColor(R.color.c4.colorInt)
            setRadius(dimenPxF(4))
            setBgColor(R.color.c11.colorInt)
            setBorderColor(R.color.c8.colorInt)
            setBorderWidth(dimenPxF(1))
        }
    }

    fun bind(name: String) {
        text = name
    }
}
