/*
 * Draws one day in the reservation date list as a rounded, bordered text showing month and day.
 * init sets the size, padding and two background states. Both states share border width and
 * radius, so only the colors differ. bindData sets only the text from time and does not read
 * select; the SELECTED background must be switched by whoever binds the view.
 */
package com.zendenor.staff.home.adapter

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.utils.borderStrokeWidth
import com.zendenor.base.utils.itemPaddingHorizontal
import com.zendenor.base.utils.itemPaddingVertical
import com.zendenor.base.utils.normalBorderColor
import com.zendenor.base.utils.normalTextColor
import com.zendenor.base.utils.roundRadius
import com.zendenor.base.utils.selectedColor

/**
 * 日期列表的一天：月-日，选中时描边和文字用选中色
 */
class ReserveDateView(context: Context, attr: AttributeSet? = null) : ClaRoundTextView(context, attr) {

    init {
        // Wrap-content params let the chip size to its text when it is added without params of its
        // own.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        gravity = Gravity.CENTER
        setPadding(itemPaddingHorizontal(), itemPaddingVertical(), itemPaddingHorizontal(), itemPaddingVertical())
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        setClaBackground(ClaRoundStateType.NORMAL) {
            // The same width and radius as the selected state keep the chip from changing size
            // when it is selected.
            borderWidth = borderStrokeWidth()
            borderColor = normalBorderColor()
            radius = roundRadius()
            textColor = normalTextColor()
        }
        setClaBackground(ClaRoundStateType.SELECTED) {
            borderWidth = borderStrokeWidth()
            borderColor = selectedColor()
            radius = roundRadius()
            // The border and text both take the selected color.
            textColor = selectedColor()
        }
    }

    fun bindData(entity: ReserveAdapterEntity) {
        // MM-dd gives a two-digit month and day, e.g. a time on 5 March shows 03-05.
        text = DateUtils.formatDate(entity.time, "MM-dd")
    }
}
