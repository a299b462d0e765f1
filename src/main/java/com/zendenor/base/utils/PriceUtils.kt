/*
 * Formats prices as text and styles price strings for display. toYuan rounds a Float to two
 * decimals and drops trailing zeros. toPrice builds on it, optionally adding markPre and the
 * currency mark from R.string.rmb_mark in front and appending afterPrice. The String overload and
 * the PriceUtils methods all pass through to the Float version. getColorTextPrice takes such a
 * string and sets size and color spans through the two private helpers, each of which its flag can
 * switch off.
 */
package com.zendenor.base.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.SizeUtils
import com.zendenor.base.R
import com.zendenor.utils.app.s
import java.math.BigDecimal

/***
 * 将文本 变成 多色字体
 * @param markSize  标记的字体大小
 * @param priceSize  价格数字的字体大小
 * @param defaultSize  没有价格的情况下 默认字体的字体大小
 * @param needModifySize   是否修改字体大小
 * @param needModifyColor  是否修改字体颜色
 */

fun String?.getColorTextPrice(
    context: Context,
    markSize: Int = 12,
    priceSize: Int = 18,
    defaultSize: Int = priceSize,
    needModifySize: Boolean = true,
    needModifyColor: Boolean = true,
    @ColorRes priceColor: Int = R.color.c4,
    @ColorRes afterPriceColor: Int = R.color.c4,
    @ColorRes noPriceColor: Int = R.color.c4
): SpannableStringBuilder {
    // A null or empty receiver gives an empty builder, which then goes to the branch without the
    // mark.
    val ssb = SpannableStringBuilder(if (isNullOrEmpty()) "" else this)

    try {
        val mark = R.string.rmb_mark.s()
        if (this?.contains(mark) == true) {
            // This assumes the mark is the first character: index 0 to 1 gets markSize and
            // everything after it gets priceSize.
            ssb.setSizeSpan(needModifySize = needModifySize, size = markSize, start = 0, end = 1)
            ssb.setSizeSpan(needModifySize = needModifySize, size = priceSize, start = 1, end = ssb.length)
            // Example: for a four-character text with '起' at index 3, indices 0 to 3 take
            // priceColor and 3 to 4 take afterPriceColor.
            val afterPriceIndex = this.indexOf('起')

            if (afterPriceIndex >= 0) {
                ssb.setColorSpan(needModifyColor = needModifyColor, context = context, color = priceColor, start = 0, end = afterPriceIndex)
                ssb.setColorSpan(needModifyColor = needModifyColor, context = context, color = afterPriceColor, start = afterPriceIndex, end = ssb.length)
            } else {
                ssb.setColorSpan(needModifyColor = needModifyColor, context = context, color = priceColor, start = 0, end = ssb.length)
            }
        } else {
            ssb.setSizeSpan(needModifySize = needModifySize, size = defaultSize, start = 0, end = ssb.length)
            ssb.setColorSpan(needModifyColor = needModifyColor, context = context, color = noPriceColor, start = 0, end = ssb.length)
        }
    } catch (e: Exception) {
        // A failure is only logged, and the builder is returned with whatever spans were already
        // set.
        e.printStackTrace()
    }

    return ssb
}

/**
 * 设置字体颜色
 * @param needModifyColor 是否要修改颜色
 * @param context 上下文
 * @param start 开始位置
 * @param end   结束位置
 */
private fun SpannableStringBuilder.setColorSpan(needModifyColor: Boolean, context: Context, @ColorRes color: Int, start: Int, end: Int) {
    if (!needModifyColor) return
    try {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing onto text inserted later at either
        // edge.
        setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * 设置字体大小
 * @param needModifySize 是否要修改大小
 * @param size 字体大小
 * @param start 开始位置
 * @param end   结束位置
 */
private fun SpannableStringBuilder.setSizeSpan(needModifySize: Boolean, size: Int, start: Int, end: Int) {
    if (!needModifySize) return
    try {
        // The size is given in sp and converted to pixels, so it follows the user's font scale.
        setSpan(AbsoluteSizeSpan(SizeUtils.sp2px(size.toFloat())), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}

/**
 * @Params: hasMark 是否有 ￥ 符号
 */
fun Float?.toPrice(hasMark: Boolean = true, markPre: String = "", afterPrice: String = ""): String {
    if (this == null) return ""

    val yuen = this.toYuan()
    if (yuen.isEmpty()) return ""

    return if (hasMark) {
        "%s%s".format(markPre + R.string.rmb_mark.s(), yuen + afterPrice)
    } else {
        yuen + afterPrice
    }
}

// 无法解析的字符串按 -1 处理
fun String?.toPrice(hasMark: Boolean = true, markPre: String = "", afterPrice: String = ""): String {
    // Null and unparseable input both become -1, so with the defaults "abc" gives the mark
    // followed by "-1".
    return (this?.toFloatOrNull() ?: -1.0F).toPrice(hasMark = hasMark, markPre = markPre, afterPrice = afterPrice)
}

/**
 * 保留两位小数（四舍五入）并去掉末尾的 0
 */
fun Float?.toYuan(): String {
    // Example: 12.345 rounds half-up to 12.35, 12.50 becomes "12.5", and 10.00 strips to 1E+1,
    // which toPlainString prints as "10".
    return this?.toBigDecimal()?.setScale(2, BigDecimal.ROUND_HALF_UP)?.stripTrailingZeros()?.toPlainString() ?: ""
}

/**
 * 价格格式化，见 [toPrice]
 */
object PriceUtils {

    fun toPrice(price: Float?, hasMark: Boolean = true): String = price.toPrice(hasMark)

    /**
     * Double input is narrowed to Float before formatting, so digits beyond Float precision are
     * lost.
     */
    fun toPrice(price: Double?, hasMark: Boolean = true): String = price?.toFloat().toPrice(hasMark)

    fun toPrice(price: String?, hasMark: Boolean = true): String = price.toPrice(hasMark)

    /**
     * These variants always keep the mark and use every default of toPrice.
     */
    fun toPriceFromString(price: String?): String = price.toPrice()

    fun toPriceFromString(price: Float?): String = price.toPrice()

    fun toPriceFromString(price: Double?): String = price?.toFloat().toPrice()
}
