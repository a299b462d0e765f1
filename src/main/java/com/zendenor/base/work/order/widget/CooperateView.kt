/*
 * A fixed-style text label. Its constructor sets 5 dp horizontal padding, centred 12 sp text in
 * colour c1 and the bg_border_c1_r2 background, and shows "协同工单". The class has no members beyond
 * the constructor.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.zendenor.base.work.order.R
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.resColor

class CooperateView : AppCompatTextView {

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        val padding = dpToPx(5)
        setPadding(padding, 0, padding, 0)
        gravity = Gravity.CENTER
        setTextColor(context.resColor(R.color.c1))
        setBackgroundResource(R.drawable.bg_border_c1_r2)
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        text = "协同工单"
    }

}
