/*
 * Extension helpers for a TextView that set auto-size, single-line ellipsis, sp text size, bold
 * style, styled multi-part text, compound icons and date-group headers. Both setColorText
 * overloads keep only builders with non-empty text and join them with
 * StringUtils2.modifySizeAndColor. When any builder has a click, they store one lifecycle observer
 * in a view tag that calls clearSpan on destroy, and they switch the view to link movement. The
 * Drawable setIcon overload without isPx passes false to the isPx overload, which sizes each
 * drawable through scaleDrawable and toPixels.
 */
package com.zendenor.utils.ui

import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.TimeUtils
import com.zendenor.utils.R
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.getAppColor
import com.zendenor.utils.app.getAppDrawable
import com.zendenor.utils.entity.CustomSpannableBuilder

/**
 * isBold compares the current typeface with this shared instance by equality, so a bold typeface
 * built any other way reads as not bold.
 */
val textBold: Typeface = Typeface.defaultFromStyle(Typeface.BOLD)
val textNormal: Typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

/**
 * The maximum is taken first but passed second, matching the compat call's min-then-max order, and
 * sizes step by 1 sp.
 */
fun TextView.autoSize(maxSize: Int, minSize: Int) {
    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
        this,
        minSize,
        maxSize,
        1,
        TypedValue.COMPLEX_UNIT_SP
    )
}

/**
 * Only Spannable text is touched: every span over its whole length is removed and the text is then
 * emptied. Any other text is left as it is.
 */
fun TextView.clearSpan() {
    (text as? Spannable)?.apply {
        getSpans(0, length, Any::class.java).forEach {
            removeSpan(it)
        }
        text = ""
    }
}

/**
 * Setting false does nothing, so an earlier single-line setup stays. The getter reports true for
 * any end ellipsis, whatever the line count.
 */
var TextView.lineEnd: Boolean
    get() {
        return ellipsize == TextUtils.TruncateAt.END
    }
    set(value) {
        if (value) {
            maxLines = 1
            setLines(1)
            ellipsize = TextUtils.TruncateAt.END
        }
    }

/**
 * Every set forces one line before applying the given truncation. The getter only reads back
 * ellipsize.
 */
var TextView.oneLine: TextUtils.TruncateAt
    get() {
        return ellipsize
    }
    set(value) {
        maxLines = 1
        setLines(1)
        ellipsize = value
    }

/**
 * The getter divides the pixel size by scaledDensity, so 42 px at a scaledDensity of 3 reads back
 * as 14 sp.
 */
var TextView.textSp: Float
    get() = textSize / resources.displayMetrics.scaledDensity
    set(value) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, value)
    }

var TextView.isBold: Boolean
    get() = typeface == textBold
    set(value) {
        typeface = if (value) textBold else textNormal
    }

/**
 * build is called with 0, 1, 2 and so on until it returns null. Results with null or empty text
 * are skipped without stopping, so A, an empty B, C and then null give [A, C].
 */
inline fun TextView.setColorText(build: (Int) -> CustomSpannableBuilder?) {
    val customSpannableBuilders = mutableListOf<CustomSpannableBuilder>()
    var index = 0
    while (true) {
        val customSpannableBuilder = build(index++)
        if (customSpannableBuilder?.text?.isNotEmpty() == true) {
            customSpannableBuilders.add(customSpannableBuilder)
        }
        if (customSpannableBuilder == null) {
            break
        }
    }
    // With nothing to show, the text is cleared and the method returns before link handling, so an
    // earlier movement method and highlight stay in place.
    if (customSpannableBuilders.isEmpty()) {
        text = ""
        return
    }
    // The found builder only decides whether click support is set up. All builders are still
    // rendered below.
    customSpannableBuilders.firstOrNull {
        it.click != null
    }?.let {
        // Reuses an observer held in the view's tag when present, otherwise creates one and keeps
        // it in the tag, so a view registers one observer however often it is set; it is only
        // registered when some builder has a click.
        val lifecycleObserver: LifecycleObserver =
            getTag(R.id.utils_tv_span_lifecycle_observer) as? LifecycleObserver ?: run {
                object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        clearSpan()
                    }
                }
            }.also { setTag(R.id.utils_tv_span_lifecycle_observer, it) }
        //页面销毁，清除点击对应的点击事件
        getLifecycle(this)?.addObserver(lifecycleObserver)
        // Clickable spans get touch events only through LinkMovementMethod.
        movementMethod = LinkMovementMethod.getInstance()
        // The highlight comes from the first builder that has one; otherwise the transparent color
        // is used, so a tap shows no highlight.
        highlightColor =
            customSpannableBuilders.firstOrNull { it.highlightColor != null }?.highlightColor
                ?: getAppColor(R.color.transparent)
    }
    // All kept builders are rendered in their original order.
    text = StringUtils2.modifySizeAndColor(
        context,
        *customSpannableBuilders.toTypedArray()
    )
}

/**
 * This does the same as the lambda overload, but reads from the array. getOrNull returns null past
 * the last element, which ends the loop.
 */
fun TextView.setColorText(vararg sb: CustomSpannableBuilder) {
    val customSpannableBuilders = mutableListOf<CustomSpannableBuilder>()
    var index = 0
    while (true) {
        val customSpannableBuilder = sb.getOrNull(index++)
        if (customSpannableBuilder?.text?.isNotEmpty() == true) {
            customSpannableBuilders.add(customSpannableBuilder)
        }
        if (customSpannableBuilder == null) {
            break
        }
    }
    if (customSpannableBuilders.isNotEmpty()) {
        customSpannableBuilders.firstOrNull {
            it.click != null
        }?.let {
            val lifecycleObserver: LifecycleObserver =
                getTag(R.id.utils_tv_span_lifecycle_observer) as? LifecycleObserver ?: run {
                    object : DefaultLifecycleObserver {
                        override fun onDestroy(owner: LifecycleOwner) {
                            clearSpan()
                        }
                    }
                }.also { setTag(R.id.utils_tv_span_lifecycle_observer, it) }
            //页面销毁，清除点击对应的点击事件
            getLifecycle(this)?.addObserver(lifecycleObserver)
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor =
                customSpannableBuilders.firstOrNull { it.highlightColor != null }?.highlightColor
                    ?: getAppColor(R.color.transparent)
        }
        text = customSpannableBuilders.toTypedArray().let {
            StringUtils2.modifySizeAndColor(
                context,
                *it
            )
        }
    } else {
        // An empty or all-empty input clears the text but leaves any earlier link setup unchanged.
        text = ""
    }
}

/**
 * A resource id of 0 means no icon on that side. Sizes apply only when both width and height are
 * given; a lone width or height is ignored. The sized path sets icons as left and right, while the
 * intrinsic path sets them as start and end.
 */
fun TextView.setIcon(
    @DrawableRes startIcon: Int = 0,
    @DrawableRes topIcon: Int = 0,
    @DrawableRes endIcon: Int = 0,
    @DrawableRes bottomIcon: Int = 0,
    iconPad: Int? = null, iconWidth: Int? = null, iconHeight: Int? = null,
) {
    iconPad?.let {
        this.compoundDrawablePadding = it.dp2px()
    }
    if (iconWidth != null && iconHeight != null) {
        val iconWidthPx = iconWidth.dp2px()
        val iconHeightPx = iconHeight.dp2px()
        val startDrawable = if (startIcon == 0) null else getAppDrawable(startIcon)
        val topDrawable = if (topIcon == 0) null else getAppDrawable(topIcon)
        val endDrawable = if (endIcon == 0) null else getAppDrawable(endIcon)
        val bottomDrawable = if (bottomIcon == 0) null else getAppDrawable(bottomIcon)
        // setCompoundDrawables uses each drawable's current bounds, so the bounds must be set
        // before the call.
        startDrawable?.setBounds(0, 0, iconWidthPx, iconHeightPx)
        topDrawable?.setBounds(0, 0, iconWidthPx, iconHeightPx)
        endDrawable?.setBounds(0, 0, iconWidthPx, iconHeightPx)
        bottomDrawable?.setBounds(0, 0, iconWidthPx, iconHeightPx)
        this.setCompoundDrawables(
            startDrawable,
            topDrawable,
            endDrawable,
            bottomDrawable
        )
    } else {
        this.setCompoundDrawablesRelativeWithIntrinsicBounds(
            startIcon,
            topIcon,
            endIcon,
            bottomIcon
        )
    }
}

// Sizes and padding are given in dp
fun TextView.setIcon(
    startIcon: Drawable? = null,
    topIcon: Drawable? = null,
    endIcon: Drawable? = null,
    bottomIcon: Drawable? = null,
    iconPad: Int? = null,
    iconSize: Int? = null,
    iconWidth: Int? = null,
    iconHeight: Int? = null,
) {
    // Passes isPx as false, so every size and the padding go through dp2px.
    setIcon(startIcon, topIcon, endIcon, bottomIcon, iconPad, iconSize, iconWidth, iconHeight, false)
}

/**
 * iconPad:图标与文字之间的间距
 * iconSize:默认图标大小
 * iconWidth:单个图标宽度
 * iconHeight:单个图标高度
 * isPx:是否为像素
 */
fun TextView.setIcon(
    startIcon: Drawable? = null,
    topIcon: Drawable? = null,
    endIcon: Drawable? = null,
    bottomIcon: Drawable? = null,
    iconPad: Int? = null,
    iconSize: Int? = null,
    iconWidth: Int? = null,
    iconHeight: Int? = null,
    isPx: Boolean,
) {
    iconPad?.let {
        this.compoundDrawablePadding = it.toPixels(isPx)
    }
    // Any one of width, height or size triggers scaling. Each axis falls back to iconSize when its
    // own value is missing.
    if (iconWidth == null && iconHeight == null && iconSize == null) {
        this.setCompoundDrawablesRelativeWithIntrinsicBounds(
            startIcon,
            topIcon,
            endIcon,
            bottomIcon
        )
    } else {
        this.setCompoundDrawables(
            startIcon.scaleDrawable(iconWidth ?: iconSize, iconHeight ?: iconSize, isPx),
            topIcon.scaleDrawable(iconWidth ?: iconSize, iconHeight ?: iconSize, isPx),
            endIcon.scaleDrawable(iconWidth ?: iconSize, iconHeight ?: iconSize, isPx),
            bottomIcon.scaleDrawable(iconWidth ?: iconSize, iconHeight ?: iconSize, isPx)
        )
    }
}

/**
 * Values marked as pixels pass through unchanged; all other values go through dp2px.
 */
private fun Int.toPixels(isPx: Boolean) = if (isPx.not()) dp2px() else this

/**
 * Changes the bounds of the given drawable itself and returns it; null stays null. A side given
 * explicitly is used as is, so giving both sides can distort the image. A missing side follows the
 * scale of the other: an intrinsic 48x24 icon with a width of 24 px gets a scale of 0.5 and bounds
 * of 24x12. If the intrinsic size on the scaling side is not positive, the scale stays 1.
 */
private fun Drawable?.scaleDrawable(
    targetWidth: Int?,
    targetHeight: Int?,
    isPx: Boolean,
): Drawable? {
    return this?.also {
        var scale = 1f
        if (targetWidth != null && it.intrinsicWidth > 0) {
            scale = targetWidth.toPixels(isPx).toFloat() / it.intrinsicWidth
        } else if (targetHeight != null && it.intrinsicHeight > 0) {
            scale = targetHeight.toPixels(isPx).toFloat() / it.intrinsicHeight
        }
        val width =
            if (targetWidth != null) targetWidth.toPixels(isPx) else (it.intrinsicWidth * scale).toInt()
        val height =
            if (targetHeight != null) targetHeight.toPixels(isPx) else (it.intrinsicHeight * scale).toInt()
        it.setBounds(0, 0, width, height)
    }
}

/**
 * Shows the header only when this item's formatted time differs from the previous item's. Position
 * 0 is always shown, and the text is set even when the view is hidden.
 */
fun TextView.setTimeGroup(
    position: Int,
    time: Long,
    preTime: Long,
    format: String = "yyyy年M月",
) {
    text = TimeUtils.millis2String(time, format)
    val preTimeStr = TimeUtils.millis2String(preTime, format)
    visibility = if (position > 0 && text.toString() == preTimeStr) View.GONE else View.VISIBLE
}


/**
 * A null receiver returns null and nothing else happens. Otherwise the view is made visible, given
 * the text and returned for chaining.
 */
fun TextView?.showText(txt: String?): TextView? {
    if (this == null) {
        return null
    }
    visibility = View.VISIBLE
    text = txt
    return this
}
