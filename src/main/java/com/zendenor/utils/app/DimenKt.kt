/*
 * Converts dp to px through SizeUtils and reads the screen size in px. Every Int variant, whether
 * function, extension or property, ends in dpToPx(Int). Float results are made from the already
 * whole px value.
 */
package com.zendenor.utils.app

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils

/**
 * 尺寸换算：参数为 dp，返回 px
 */
fun dpToPx(dp: Int): Int = SizeUtils.dp2px(dp.toFloat())
/**
 * The Float overload passes the value straight to SizeUtils, so fractional dp count before the px
 * value becomes a whole number.
 */
fun dpToPx(dp: Float): Int = SizeUtils.dp2px(dp)
/**
 * The JvmName keeps this extension from compiling to the same static dpToPx(int) as the top-level
 * function.
 */
@JvmName("dpToPxExt")
fun Int.dpToPx(): Int = dpToPx(this)
val Int.dpToPx: Int get() = dpToPx(this)

/**
 * The conversion gives a whole px value first, so a Float result never has a fractional part.
 */
fun dpToPxF(dp: Int): Float = dpToPx(dp).toFloat()
@JvmName("dpToPxFExt")
fun Int.dpToPxF(): Float = dpToPx(this).toFloat()

fun dpToPxFloat(dp: Int): Float = dpToPx(dp).toFloat()
@JvmName("dpToPxFloatExt")
fun Int.dpToPxFloat(): Float = dpToPx(this).toFloat()

fun dpToPxInt(dp: Int): Int = dpToPx(dp)

fun dp(dp: Int): Int = dpToPx(dp)

fun dp2px(dp: Int): Int = dpToPx(dp)

fun dp2pxF(dp: Int): Float = dpToPx(dp).toFloat()
@JvmName("dp2pxFExt")
fun Int.dp2pxF(): Float = dpToPx(this).toFloat()

val Int.dpF: Float get() = dpToPx(this).toFloat()
fun Int.dpF(): Float = dpToPx(this).toFloat()

fun dpFloat(dp: Int): Float = dpToPx(dp).toFloat()
val Int.dpFloat: Float get() = dpToPx(this).toFloat()
@JvmName("dpFloatExt")
fun Int.dpFloat(): Float = dpToPx(this).toFloat()

fun dpValue(dp: Int): Int = dpToPx(dp)
val Int.dpValue: Int get() = dpToPx(this)

fun dipToPx(dp: Int): Int = dpToPx(dp)

fun dimen(dp: Int): Int = dpToPx(dp)

fun dimenPx(dp: Int): Int = dpToPx(dp)

fun dimenPxF(dp: Int): Float = dpToPx(dp).toFloat()

fun appDimension(dp: Int): Int = dpToPx(dp)

fun qrCodeSize(dp: Int): Int = dpToPx(dp)

fun toPx(dp: Int): Int = dpToPx(dp)
@JvmName("toPxExt")
fun Int.toPx(): Int = dpToPx(this)

/**
 * 间距值(dp)转 px
 */
fun Int.toSpaceValue(): Int = dpToPx(this)

/**
 * Width and height are taken from ScreenUtils in px.
 */
fun getScreenWidth(): Int = ScreenUtils.getScreenWidth()

fun getScreenHeight(): Int = ScreenUtils.getScreenHeight()
/**
 * Renamed because Int.dp() would otherwise clash with the top-level dp(Int) on the JVM.
 */
@JvmName("dpExt")
fun Int.dp(): Int = dpToPx(this)
