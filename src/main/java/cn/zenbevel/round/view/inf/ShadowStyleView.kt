package cn.zenbevel.round.view.inf

import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.IntDef

/**
 * A layout with a rounded outline, an elevation shadow, a round border, edge dividers and size
 * limits, all drawn by a shadow helper. Sizes are in pixels.
 */
interface ShadowStyleView {

    /** The side whose two corners stay square; NONE rounds all four. */
    @IntDef(
        HIDE_RADIUS_SIDE_NONE,
        HIDE_RADIUS_SIDE_TOP,
        HIDE_RADIUS_SIDE_RIGHT,
        HIDE_RADIUS_SIDE_BOTTOM,
        HIDE_RADIUS_SIDE_LEFT
    )
    @Retention(AnnotationRetention.SOURCE)
    annotation class RadiusSide

    companion object {
        const val HIDE_RADIUS_SIDE_NONE = 0
        const val HIDE_RADIUS_SIDE_TOP = 1
        const val HIDE_RADIUS_SIDE_RIGHT = 2
        const val HIDE_RADIUS_SIDE_BOTTOM = 3
        const val HIDE_RADIUS_SIDE_LEFT = 4
    }

    val view: View

    /** Corner radius; 0 turns rounding and outline clipping off. */
    var radius: Int

    @RadiusSide
    var hideRadiusSide: Int

    var shadowElevation: Int

    /** Alpha of the outline, and so of the shadow, 0..1. */
    var shadowAlpha: Float

    /** Shadow color (API 28 and up). */
    var shadowColor: Int

    fun setShadowStyle(radius: Int, elevation: Int, alpha: Float)

    fun setRadiusWithSide(radius: Int, @RadiusSide hideRadiusSide: Int)

    fun setShadowStyleAll(radius: Int, @RadiusSide hideRadiusSide: Int, elevation: Int, alpha: Float)

    fun setShadow(radius: Int, hideRadiusSide: Int, shadowElevation: Int, shadowColor: Int, shadowAlpha: Float)

    /** Color of the ambient (edge) shadow (API 28 and up). */
    fun setShadowEdgeColor(color: Int)

    /** Insets of the outline from the view's edges. */
    fun setShadowPadding(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int)

    /** Color of all four edge dividers. */
    fun setOutlineColor(color: Int)

    /** Color painted outside the rounded corners when the outline does not clip. */
    fun setOuterNormalColor(outerNormalColor: Int)

    /** Alpha (0..255) of the outer normal color. */
    fun setOuterNormalStrength(alpha: Int)

    fun setOutlineExcludePadding(excludePadding: Boolean)

    fun setTopDividerAlpha(alpha: Int)

    fun setBottomDividerAlpha(alpha: Int)

    fun setLeftDividerAlpha(alpha: Int)

    fun setRightDividerAlpha(alpha: Int)

    /** When true the border is not drawn while a shadow is shown. */
    fun setShowBorderOnlyBeforeL(showBorderOnlyBeforeL: Boolean)

    fun setTopDivider(topInsetLeft: Int, topInsetRight: Int, topDividerHeight: Int, topDividerColor: Int)

    fun setBottomDivider(bottomInsetLeft: Int, bottomInsetRight: Int, bottomDividerHeight: Int, bottomDividerColor: Int)

    fun setLeftDivider(leftInsetTop: Int, leftInsetBottom: Int, leftDividerWidth: Int, leftDividerColor: Int)

    fun setRightDivider(rightInsetTop: Int, rightInsetBottom: Int, rightDividerWidth: Int, rightDividerColor: Int)

    fun setBorderColor(@ColorInt borderColor: Int)

    fun setBorderWidth(borderWidth: Int)

    /** Shows only the top divider, with these values. */
    fun setTopBorderInsets(topInsetLeft: Int, topInsetRight: Int, topDividerHeight: Int, topDividerColor: Int)

    /** Shows only the bottom divider, with these values. */
    fun setBottomBorderInsets(bottomInsetLeft: Int, bottomInsetRight: Int, bottomDividerHeight: Int, bottomDividerColor: Int)

    /** Shows only the left divider, with these values. */
    fun setLeftBorderInsets(leftInsetTop: Int, leftInsetBottom: Int, leftDividerWidth: Int, leftDividerColor: Int)

    /** Shows only the right divider, with these values. */
    fun setRightBorderInsets(rightInsetTop: Int, rightInsetBottom: Int, rightDividerWidth: Int, rightDividerColor: Int)

    fun isRadiusEnabled(): Boolean

    fun isClipEnabled(): Boolean

    fun isBorderVisible(): Boolean

    fun isRoundedOutline(): Boolean

    fun isOutlineClipped(): Boolean

    /** Shadow alpha as 0..255. */
    fun setShadowAlphaLimit(alpha: Int)

    /** Applies radius, outline and shadow again. */
    fun resetShadow()

    /** Maximum width; true when it changed. */
    fun applyWidthLimit(widthLimit: Int): Boolean

    /** Maximum height; true when it changed. */
    fun applyHeightLimit(heightLimit: Int): Boolean
}
