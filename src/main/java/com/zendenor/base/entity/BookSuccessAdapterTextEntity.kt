/*
 * One text row of the success page list. The constructor takes alias parameters for several
 * settings and resolves each group into a single public property, so readers only see textSize,
 * the four pads, leftIcon, iconPad and the corner radii.
 */
package com.zendenor.base.entity

import android.graphics.drawable.Drawable
import android.view.Gravity
import androidx.annotation.ColorInt
import com.zendenor.base.R
import com.zendenor.utils.app.resColor

/**
 * 成功页的一行文字
 *
 * 同义的参数(如 paddingTop 与 topPad、drawableLeft 与 leftIcon、cTopLeft 与 topLeftRadius)给出时覆盖前者。
 *
 * @param textSize 文字大小(sp)
 * @param leftMargin 为空时用页面配置的 leftAndRightSpace
 * @param iconPad 图标与文字的间距
 */
class BookSuccessAdapterTextEntity(
    val text: String?,
    textSize: Number = 14f,
    @ColorInt val textColor: Int = resColor(R.color.c4),
    val isBold: Boolean = false,
    val gravity: Int = Gravity.CENTER,
    leftPad: Int = 0,
    topPad: Int = 0,
    rightPad: Int = 0,
    bottomPad: Int = 0,
    val leftMargin: Int? = null,
    val rightMargin: Int? = null,
    leftIcon: Drawable? = null,
    val topIcon: Drawable? = null,
    val rightIcon: Drawable? = null,
    val bottomIcon: Drawable? = null,
    iconPad: Int = 0,
    topLeftRadius: Float = 0f,
    topRightRadius: Float = 0f,
    bottomLeftRadius: Float = 0f,
    bottomRightRadius: Float = 0f,
    @ColorInt val bgColor: Int = resColor(R.color.c11),
    /** 行间距 */
    val lineSpacingExtra: Int = 0,
    paddingStart: Int? = null,
    paddingTop: Int? = null,
    paddingBottom: Int? = null,
    paddingHorizontal: Int? = null,
    drawableLeft: Drawable? = null,
    drawableStart: Drawable? = null,
    resLeft: Drawable? = null,
    drawablePadding: Int? = null,
    iconPadding: Int? = null,
    cTopLeft: Float? = null,
    cTopRight: Float? = null,
    cBottomLeft: Float? = null,
    cBottomRight: Float? = null
) : BookSuccessAdapterInf {
    /**
     * Taking Number lets callers pass 14 or 14f; it is stored as Float.
     */
    val textSize: Float = textSize.toFloat()
    /**
     * paddingStart wins, then paddingHorizontal, then leftPad: leftPad 8 with paddingHorizontal 12
     * gives 12, and adding paddingStart 4 gives 4.
     */
    val leftPad: Int = paddingStart ?: paddingHorizontal ?: leftPad
    val topPad: Int = paddingTop ?: topPad
    /**
     * Right padding has no own alias, so only paddingHorizontal overrides rightPad.
     */
    val rightPad: Int = paddingHorizontal ?: rightPad
    val bottomPad: Int = paddingBottom ?: bottomPad
    /**
     * Takes the first non-null of drawableLeft, drawableStart, resLeft, then leftIcon.
     */
    val leftIcon: Drawable? = drawableLeft ?: drawableStart ?: resLeft ?: leftIcon
    /**
     * drawablePadding wins over iconPadding, and both over iconPad.
     */
    val iconPad: Int = drawablePadding ?: iconPadding ?: iconPad
    /**
     * The c-prefixed aliases are nullable, so null keeps the plain radius while an explicit 0f
     * still overrides it.
     */
    val topLeftRadius: Float = cTopLeft ?: topLeftRadius
    val topRightRadius: Float = cTopRight ?: topRightRadius
    val bottomLeftRadius: Float = cBottomLeft ?: bottomLeftRadius
    val bottomRightRadius: Float = cBottomRight ?: bottomRightRadius
}
