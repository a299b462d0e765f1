/*
 * Offers receiver-free forms of view, drawable and list helpers, each forwarding to the same-named
 * extension. It also has one global click debounce that keeps its last accepted time in a
 * file-level field.
 */
package com.zendenor.utils.ui

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 以参数代替接收者的写法，与同名的扩展方法相同
 */

fun clickEnable(view: View): Boolean = view.clickEnable()

/**
 * This field is shared by every caller of clickEnable(), so an accepted tap anywhere blocks taps
 * everywhere for 600 ms.
 */
private var lastClickTime = 0L

/**
 * 不区分控件的防抖：距上次允许的点击不足 600 毫秒时返回 false
 */
fun clickEnable(): Boolean {
    val now = System.currentTimeMillis()
    // For example, if the last tap was accepted at 1000, a tap at 1500 gives 500, which is less
    // than 600. That tap is refused and lastClickTime stays at 1000, so a tap at 1600 is accepted.
    val enable = now - lastClickTime >= 600L
    if (enable) lastClickTime = now
    return enable
}

fun getViewList(view: View): MutableList<View> = view.getViewList()

fun unDisplayViewSize(view: View): IntArray = view.unDisplayViewSize()

fun changeDrawableColor(view: View, colorRes: Int?): GradientDrawable? = view.changeDrawableColor(colorRes)

fun smoothScrollToPositionWithOffset(recyclerView: RecyclerView, position: Int, offset: Int = 0) =
    recyclerView.smoothScrollToPositionWithOffset(position, offset)

fun toVisible(visible: Boolean?): Int = visible.toVisible()

fun drawableValue(context: Context, res: Int?, colorRes: Int? = null, color: Int? = null): Drawable? =
    context.drawableValue(res, colorRes, color)

fun resDrawable(context: Context, res: Int): Drawable? = context.resDrawable(res)

/**
 * 着色的图片，[colorResContent] 为颜色资源 id 或颜色值
 */
fun drawableValue(res: Int?, colorResContent: Int? = null): Drawable? = res.drawableValue(colorResContent)

/**
 * 默认字体
 */
val typeface: android.graphics.Typeface get() = textNormal
