/*
 * Small wrapper that pairs the title bar's outer frame with the bar itself. It turns colour
 * strings, sp sizes and title text into calls on the bar.
 */
package com.zendenor.web.widget

import android.graphics.Color
import android.util.TypedValue
import cn.zenbevel.round.view.widget.ClaRoundFrameLayout
import com.zendenor.utils.widget.CustomTitleBar

/**
 * 网页的标题栏：[bottomLine] 是带底线的外框(隐藏它即隐藏标题栏)，[bar] 是其中的标题栏
 */
class WebTitleBar(val bottomLine: ClaRoundFrameLayout, val bar: CustomTitleBar) {

    /**
     * 颜色如 "#FFFFFF"，解析失败时不变
     */
    fun setTitleBarBackgroundColor(color: String) {
        // runCatching absorbs the exception that parseColor throws for a malformed string.
        runCatching { Color.parseColor(color) }.onSuccess { bar.setBackgroundColor(it) }
    }

    fun setTitleColor(color: Int) = bar.setTitleColor(color)

    /**
     * The size is taken as sp, for example 18f gives 18sp.
     */
    fun setTitleSize(size: Float) = bar.tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)

    fun setTitleText(title: CharSequence?) = bar.setTitle(title)
}
