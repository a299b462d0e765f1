package com.zendenor.utils.ui

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.Utils
import com.zendenor.utils.LifeCycleInjector
import com.zendenor.utils.app.findFragmentActivity
import com.zendenor.utils.app.resolveColor
import com.zendenor.utils.entity.CustomSpannableBuilder

/**
 * 控件相关的扩展：点击防抖、显示隐藏、文字样式、图标、页面和生命周期
 */

private val uiContext: Context
    get() = LifeCycleInjector.getContext() ?: Utils.getApp()

private fun Int.dpPx(): Int = SizeUtils.dp2px(toFloat())

// region 点击
/**
 * 设置点击间隔(毫秒)，配合 [clickEnable] 使用
 */
@JvmName("setTriggerDelayExt")
fun <T : View> T.setTriggerDelay(delay: Long = 600L): T {
    triggerDelay = delay
    return this
}

fun setTriggerDelay(view: View, delay: Long = 600L) {
    view.triggerDelay = delay
}

/**
 * 设置点击间隔(毫秒)和点击事件，间隔内的重复点击无效
 */
fun <T : View> T.setTriggerDelay(delay: Long = 600L, block: (T) -> Unit) = safeClick(delay, block)

fun <T : View> T.clickWithDelay(delay: Long = 600L, block: (T) -> Unit) = safeClick(delay, block)

fun <T : View> T.intervalClick(delay: Long = 600L, block: (T) -> Unit) = safeClick(delay, block)

/**
 * 防抖点击事件
 */
interface OnLazyClickListener : View.OnClickListener {

    fun onLazyClick(v: View)

    override fun onClick(v: View) {
        if (v.clickEnable()) onLazyClick(v)
    }
}
// endregion

// region 显示、隐藏
@JvmName("setVisibleExt")
fun View?.setVisible(visible: Boolean) {
    this?.visibility = if (visible) View.VISIBLE else View.GONE
}

fun setVisible(view: View?, visible: Boolean) = view.setVisible(visible)

fun View?.setViewVisible(visible: Boolean) = setVisible(visible)

fun View?.setVisibility(visible: Boolean) = setVisible(visible)

fun View?.safeSetVisible(visible: Boolean) = setVisible(visible)

fun View?.setVisibleState(visible: Boolean) = setVisible(visible)

fun View?.showOrGone(visible: Boolean) = setVisible(visible)

fun View?.visibleOrGone(visible: Boolean) = setVisible(visible)

fun View?.visibleIf(visible: Boolean) = setVisible(visible)

fun View?.setVisibleIf(visible: Boolean) = setVisible(visible)

/**
 * 不显示时设为 [hideValue](默认 GONE)
 */
@JvmName("setVisibleOrGoneExt")
fun View?.setVisibleOrGone(visible: Boolean, hideValue: Int = View.GONE) {
    this?.visibility = if (visible) View.VISIBLE else hideValue
}

fun setVisibleOrGone(view: View?, visible: Boolean, hideValue: Int = View.GONE) =
    view.setVisibleOrGone(visible, hideValue)

/**
 * 显示或隐藏 Group 中的全部控件
 */
fun Group.toggleVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.toggleVisible(visible: Boolean) = setVisible(visible)

/**
 * 测量控件在不限制大小时的宽高
 */
fun View.measureWidthAndHeight(): IntArray = unDisplayViewSize()
// endregion

// region 文字
fun boldTypeface(): Typeface = textBold

fun normalTypeface(): Typeface = textNormal

fun TextView.setBold(bold: Boolean) {
    isBold = bold
}

fun TextView.setBoldText(bold: Boolean) = setBold(bold)

fun TextView.setTextStyle(bold: Boolean = true) = setBold(bold)

/**
 * 字号(sp)
 */
@JvmName("setTextSizeSpExt")
fun TextView.setTextSizeSp(size: Float) {
    setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
}

fun setTextSizeSp(textView: TextView, size: Float) = textView.setTextSizeSp(size)

fun TextView.setSpTextSize(size: Float) = setTextSizeSp(size)

fun TextView.setTextSp(size: Float) = setTextSizeSp(size)

fun TextView.setFontSize(size: Float) = setTextSizeSp(size)

fun TextView.updateTextSize(size: Float) = setTextSizeSp(size)

@JvmName("applyTextSizeExt")
fun TextView.applyTextSize(size: Float) = setTextSizeSp(size)

fun applyTextSize(textView: TextView, size: Float) = textView.setTextSizeSp(size)

fun TextView.setTextSizeValue(size: Float?) {
    size?.let { setTextSizeSp(it) }
}

/**
 * 字号(dp)
 */
@JvmName("setTextSizeDpExt")
fun TextView.setTextSizeDp(size: Float) {
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, size)
}

fun setTextSizeDp(textView: TextView, size: Float) = textView.setTextSizeDp(size)

/**
 * 文字为空时隐藏
 */
fun TextView.setContent(text: CharSequence?) {
    this.text = text
    visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
}

/**
 * 是否显示价格
 */
fun TextView.setDisplayPrice(display: Boolean?) {
    visibility = if (display == false) View.GONE else View.VISIBLE
}

/**
 * 选中时加粗
 */
fun TextView.applyActiveStyle(active: Boolean) {
    isSelected = active
    setBold(active)
}

/**
 * 设置文字末尾的图标
 */
fun TextView.applyStyle(endDrawable: Drawable? = null, drawablePadding: Int? = null) {
    setIcon(endIcon = endDrawable, iconPad = drawablePadding)
}

/**
 * 多段样式文字
 */
fun TextView.setSpannable(vararg builders: CustomSpannableBuilder) = setColorText(*builders)

@JvmName("setSpannableBuildersExt")
fun TextView.setSpannableBuilders(vararg builders: CustomSpannableBuilder) = setColorText(*builders)

@JvmName("setSpannableBuildersArray")
fun TextView.setSpannableBuilders(builders: Array<CustomSpannableBuilder>) = setColorText(*builders)

fun TextView.setSpannableText(vararg builders: CustomSpannableBuilder) = setColorText(*builders)

fun TextView.setSpans(vararg builders: CustomSpannableBuilder) = setColorText(*builders)
// endregion

// region 图片
fun resourceDrawable(@DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(uiContext, res)

fun appDrawable(@DrawableRes res: Int): Drawable? = resourceDrawable(res)

fun Int?.appDrawable(): Drawable? = this?.let { resourceDrawable(it) }

fun Int.asDrawable(): Drawable? = resourceDrawable(this)

fun Int?.drawableById(): Drawable? = this?.let { resourceDrawable(it) }

fun drawableRes(@DrawableRes res: Int): Drawable? = resourceDrawable(res)

fun getCompatDrawable(@DrawableRes res: Int): Drawable? = resourceDrawable(res)

fun getDrawable(@DrawableRes res: Int): Drawable? = resourceDrawable(res)

@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
fun Context.getDrawable(@DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(this, res)

/** 没有图片(0)时为 null */
fun getDrawableCompat(context: Context, @DrawableRes res: Int): Drawable? =
    if (res == 0) null else ContextCompat.getDrawable(context, res)

fun Context.drawableFor(@DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(this, res)

fun Context.drawableOf(@DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(this, res)

fun Context.loadDrawable(@DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(this, res)

fun Context.resDrawable(@DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(this, res)

fun Int.resDrawable(): Drawable? = resourceDrawable(this)

/**
 * 着色的图片，[colorRes] 为颜色资源 id 或颜色值
 */
fun Context.svgDrawable(@DrawableRes res: Int, @ColorRes colorRes: Int): Drawable? =
    ContextCompat.getDrawable(this, res)?.let { tint(it, resolveColor(colorRes)) }

fun Int.tintedDrawable(@ColorRes colorRes: Int): Drawable? = uiContext.svgDrawable(this, colorRes)

fun Int.changeSvgColor(@ColorRes colorRes: Int): Drawable? = uiContext.svgDrawable(this, colorRes)

fun Int?.toResDrawable(tint: Int? = null): Drawable? {
    val drawable = this?.let { resourceDrawable(it) } ?: return null
    return if (tint == null) drawable else tint(drawable, uiContext.resolveColor(tint))
}

private fun tint(drawable: Drawable, color: Int): Drawable =
    DrawableCompat.wrap(drawable.mutate()).also { DrawableCompat.setTint(it, color) }
// endregion

// region 文字图标
/**
 * 左、上、右、下的图标资源 id，0 表示没有
 */
fun TextView.setDrawables(left: Int, top: Int, right: Int, bottom: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(left, top, right, bottom)
}

/**
 * 设置图标，[drawablePadding] 单位 dp
 */
fun TextView.setDrawables(
    leftDrawable: Drawable? = null,
    topDrawable: Drawable? = null,
    right: Drawable? = null,
    bottomDrawable: Drawable? = null,
    drawablePadding: Int? = null,
) {
    setIcon(leftDrawable, topDrawable, right, bottomDrawable, iconPad = drawablePadding)
}

/**
 * 设置左侧图标，[drawablePadding]、[padding] 单位 dp
 */
fun TextView.drawable(left: Drawable?, drawablePadding: Int? = null, padding: Int? = null) {
    setIcon(startIcon = left, iconPad = drawablePadding ?: padding)
}

fun TextView.setCompoundDrawable(@DrawableRes left: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(left, 0, 0, 0)
}

fun TextView.setDrawableLeft(@DrawableRes left: Int) = setCompoundDrawable(left)

/**
 * 左侧图标，宽高为 [size](dp)
 */
fun TextView.setCompoundIcon(@DrawableRes left: Int? = null, size: Int? = null) {
    setIcon(startIcon = left?.let { resourceDrawable(it) }, iconSize = size)
}

fun TextView.setDrawableIcon(@DrawableRes icon: Int?, drawablePadding: Int? = null) {
    setIcon(startIcon = icon?.let { resourceDrawable(it) }, iconPad = drawablePadding)
}

fun TextView.setIcons(@DrawableRes endIcon: Int? = null, @DrawableRes startIcon: Int? = null) {
    setIcon(startIcon = startIcon?.let { resourceDrawable(it) }, endIcon = endIcon?.let { resourceDrawable(it) })
}

/**
 * 设置右侧图标，宽为 [rightBound]、高为 [rightHeight](px)，为 null 时清除
 */
fun TextView.setTextDrawable(right: Drawable?, rightBound: Int? = null, rightHeight: Int? = null) {
    setIcon(endIcon = right, iconWidth = rightBound, iconHeight = rightHeight, isPx = true)
}

/**
 * 设置图标，宽 [w]、高 [h](px)；[isBound] 为 true 时按宽高设置图标大小
 */
fun TextView.setDrawable(
    drawableLeft: Drawable? = null,
    drawableTop: Drawable? = null,
    drawableRight: Drawable? = null,
    drawableBottom: Drawable? = null,
    drawablePadding: Int? = null,
    iconSize: Int? = null,
    w: Int = 0,
    h: Int = 0,
    isBound: Boolean = false,
) {
    if (isBound) {
        setIcon(drawableLeft, drawableTop, drawableRight, drawableBottom, drawablePadding, iconSize, w, h, true)
    } else {
        setIcon(drawableLeft, drawableTop, drawableRight, drawableBottom, drawablePadding, iconSize, isPx = true)
    }
}

/**
 * 清除全部图标
 */
fun TextView.resetDrawable() {
    setCompoundDrawables(null, null, null, null)
}
// endregion

// region 页面、生命周期
@JvmName("getAtyExt")
fun View.getAty(): FragmentActivity? = context.findFragmentActivity()

fun getAty(view: View): FragmentActivity? = view.getAty()

fun Fragment.getAty(): FragmentActivity? = activity

fun View.getLifeCycleOwner(): LifecycleOwner? = lifeCycleOwner

fun getLifecycle(view: View?): Lifecycle? = view.lifecycle

@JvmName("getLifecycleScopeExt")
fun View.getLifecycleScope(): LifecycleCoroutineScope? = lifecycleScope

fun getLifecycleScope(view: View?): LifecycleCoroutineScope? = view.lifecycleScope

fun LifecycleOwner.getLifecycleScope(): LifecycleCoroutineScope = lifecycleScope
// endregion

// region 状态栏
fun getStatusBarHeight(): Int = BarUtils.getStatusBarHeight()

fun getNavigationBarHeight(): Int = BarUtils.getNavBarHeight()
// endregion

/**
 * 查找第一个满足 [predicate] 的子控件(包括自身)
 */
fun View?.findChildWhere(predicate: (View) -> Boolean): View? = findChild1(predicate)
