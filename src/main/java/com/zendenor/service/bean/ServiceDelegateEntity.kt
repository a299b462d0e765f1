/*
 * Holds the margins in pixels, text size in sp, text color and boldness for one detail row. The
 * defaults are no margins and regular 14sp text.
 */
package com.zendenor.service.bean

import androidx.annotation.ColorInt

/**
 * 详情条目的边距与文字样式（像素、sp、颜色值）
 */
class ServiceDelegateEntity(
    val marginTop: Int = 0,
    val marginStart: Int = 0,
    val marginEnd: Int = 0,
    val marginBottom: Int = 0,
    val textSize: Float = 14f,
    @ColorInt val textColor: Int = 0xFF333333.toInt(),
    val textIsBold: Boolean = false
) {
    /**
     * These aliases map start to left and end to right as stored, without looking at layout
     * direction.
     */
    val left: Int get() = marginStart
    val top: Int get() = marginTop
    val right: Int get() = marginEnd
    val bottom: Int get() = marginBottom
    val textBold: Boolean get() = textIsBold
}
