/*
 * Describes one styled text segment and builds it from a nullable string. toColor accepts several
 * aliases for each option and folds them into single fields. toColor sets only text, colour, size,
 * bold, click and underline, so colorAlpha, newLine and highlightColor keep their defaults.
 */
package com.zendenor.utils.entity

import androidx.annotation.ColorInt

/**
 * 一段文字的样式，多段拼接后显示在 TextView 中
 *
 * @param text 文字
 * @param colorRes 颜色，颜色资源 id 或颜色值
 * @param size 字号(dp)
 * @param isBold 是否加粗
 * @param click 点击事件
 * @param showClickBottomLine 可点击时是否显示下划线
 * @param colorAlpha 颜色透明度 [0,1]
 * @param newLine 是否在这段文字前换行
 * @param highlightColor 点击时的高亮颜色
 */
data class CustomSpannableBuilder(
    val text: String,
    val colorRes: Int? = null,
    val size: Int? = null,
    val isBold: Boolean = false,
    val click: (() -> Unit)? = null,
    val showClickBottomLine: Boolean = false,
    val colorAlpha: Float = 1f,
    val newLine: Boolean = false,
    @ColorInt val highlightColor: Int? = null,
)

/**
 * 生成一段带样式的文字，颜色、下划线、点击事件的参数名有多种写法，含义相同
 */
fun String?.toColor(
    colorId: Int? = null,
    textSize: Int? = null,
    isBold: Boolean = false,
    isUnderline: Boolean = false,
    color: Int? = null,
    textColor: Int? = null,
    bold: Boolean = false,
    underLine: Boolean = false,
    isUnderLine: Boolean = false,
    underline: Boolean = false,
    isClick: Boolean = false,
    onClick: (() -> Unit)? = null,
    click: (() -> Unit)? = null,
    clickFun: (() -> Unit)? = null,
    clickLambda: (() -> Unit)? = null,
    clickSpan: (() -> Unit)? = null,
    onClickListener: (() -> Unit)? = null,
    clickListener: (() -> Unit)? = null,
): CustomSpannableBuilder {
    /**
     * The first non-null alias wins in this order, so passing both onClick and click keeps
     * onClick.
     */
    val clickBlock = onClick ?: click ?: clickFun ?: clickLambda ?: clickSpan ?: onClickListener ?: clickListener
    /**
     * Colour falls back from colorId to color to textColor. orEmpty turns a null receiver into
     * empty text. isClick without a block still yields a no-op click, so the segment counts as
     * clickable. Any one of the underline flags turns underlining on.
     */
    return CustomSpannableBuilder(
        text = this.orEmpty(),
        colorRes = colorId ?: color ?: textColor,
        size = textSize,
        isBold = isBold || bold,
        click = clickBlock ?: if (isClick) ({}) else null,
        showClickBottomLine = isUnderline || underLine || isUnderLine || underline,
    )
}
