/*
 * Wraps a ConstraintLayout so that shadow, radius, border and divider settings held in one
 * ShadowDrawHelper are used during measuring and drawing. Every ShadowStyleView member forwards to
 * that helper, and the layout's own job is to call it at the right points in the view lifecycle.
 * Measuring runs the incoming specs through the helper before and after the normal
 * ConstraintLayout pass. Drawing lets the helper paint after the children. Enabled and pressed
 * changes, and attribute reading at construction, are passed to the ClaRoundAlphaable default
 * implementations.
 */
package cn.zenbevel.round.view.widget

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import androidx.annotation.ColorInt
import androidx.constraintlayout.widget.ConstraintLayout
import cn.zenbevel.round.view.inf.ClaRoundAlphaable
import cn.zenbevel.round.view.inf.ShadowStyleView

/**
 * ConstraintLayout 基类。
 */
open class ClaShadowConstraintLayout constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), ShadowStyleView, ClaRoundAlphaable {
    /**
     * Holds all shadow, radius, border and divider state for this view. It is built from the same
     * attribute set as the layout, a default style attribute of 0, and the layout itself as owner.
     */
    private val shadowHelper = ShadowDrawHelper(context, attrs, 0, this)

    /**
     * Property initializers and init blocks run in declaration order, so shadowHelper already
     * exists when initAttributes runs here.
     */
    init {
        initAttributes(context, attrs)
    }

    /**
     * Children are drawn first by super.dispatchDraw. The shadow is then drawn at the current
     * width and height, and the border last, so the border ends up on top of both the shadow and
     * the child views.
     */
    override fun dispatchDraw(canvas: Canvas) {
        try {
            super.dispatchDraw(canvas)
            shadowHelper.drawShadow(canvas, width, height)
            shadowHelper.drawBorder(canvas)
        }catch(e:Throwable){
            // drawing errors are ignored
        }
    }

    /**
     * Measures in up to two passes. The helper first narrows the parent's specs and
     * ConstraintLayout measures against them. The helper then derives new specs from the measured
     * size that pass produced.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val limitedWidthMeasureSpec = shadowHelper.limitWidthSpec(widthMeasureSpec)
        val limitedHeightMeasureSpec = shadowHelper.limitHeightSpec(heightMeasureSpec)
        super.onMeasure(limitedWidthMeasureSpec, limitedHeightMeasureSpec)
        val resolvedWidthMeasureSpec =
            shadowHelper.resolveWidth(limitedWidthMeasureSpec, measuredWidth)
        val resolvedHeightMeasureSpec =
            shadowHelper.resolveHeight(limitedHeightMeasureSpec, measuredHeight)
        // A second super.onMeasure runs only when the helper changed at least one spec. If both
        // resolve calls return the limited specs unchanged, the first pass's measured size stands
        // and only one pass is made.
        if (limitedWidthMeasureSpec != resolvedWidthMeasureSpec || limitedHeightMeasureSpec != resolvedHeightMeasureSpec) {
            super.onMeasure(resolvedWidthMeasureSpec, resolvedHeightMeasureSpec)
        }
    }

    /**
     * The shadow-style setters and properties below only forward to the helper; they do not call
     * invalidate or requestLayout themselves.
     */
    override fun setShadowStyle(radius: Int, elevation: Int, alpha: Float) {
        shadowHelper.setShadowStyle(radius, elevation, alpha)
    }

    override fun setRadiusWithSide(radius: Int, @ShadowStyleView.RadiusSide hideRadiusSide: Int) {
        shadowHelper.setRadiusWithSide(radius, hideRadiusSide)
    }

    override fun setShadowStyleAll(
        radius: Int,
        @ShadowStyleView.RadiusSide hideRadiusSide: Int,
        elevation: Int,
        alpha:  Float
    ) {
        shadowHelper.setShadowStyleAll(radius, hideRadiusSide, elevation, alpha)
    }

    override fun setShadowEdgeColor(color: Int) {
       shadowHelper.setShadowEdgeColor(color)
    }

    override fun setShadow(radius: Int, hideRadiusSide: Int,shadowElevation: Int,shadowColor:Int,shadowAlpha:Float){
        shadowHelper.setShadow(radius, hideRadiusSide,shadowElevation,shadowColor,shadowAlpha)
    }

    /**
     * Lets code that works through the interface reach the concrete View behind this
     * ShadowStyleView.
     */
    override val view: View
        get() = this

    override fun setShadowPadding(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int) {
        shadowHelper.setShadowPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    override fun setOutlineColor(color: Int) {
        shadowHelper.setOutlineColor(color);
    }

    override fun setOuterNormalColor(outerNormalColor: Int) {
        shadowHelper.setOuterNormalColor(outerNormalColor)
    }

    override fun setOuterNormalStrength(alpha: Int) {
        shadowHelper.setOuterNormalStrength(alpha)
    }

    override fun setOutlineExcludePadding(excludePadding: Boolean) {
        shadowHelper.setOutlineExcludePadding(excludePadding)
    }

    override var radius: Int
        get() = shadowHelper.radius
        set(radius) {
            shadowHelper.radius = radius
        }

    /**
     * Each divider and border setter from here on forwards to the helper and then calls
     * invalidate, so the new values show on the next dispatchDraw.
     */
    override fun setTopDividerAlpha(alpha: Int) {
        shadowHelper.setTopDividerAlpha(alpha)
        invalidate()
    }

    override fun setBottomDividerAlpha(alpha: Int) {
        shadowHelper.setBottomDividerAlpha(alpha)
        invalidate()
    }

    override fun setLeftDividerAlpha(alpha: Int) {
        shadowHelper.setLeftDividerAlpha(alpha)
        invalidate()
    }

    override fun setRightDividerAlpha(alpha: Int) {
        shadowHelper.setRightDividerAlpha(alpha)
        invalidate()
    }

    override fun setShowBorderOnlyBeforeL(showBorderOnlyBeforeL: Boolean) {
        shadowHelper.setShowBorderOnlyBeforeL(showBorderOnlyBeforeL)
        invalidate()
    }

    override fun setTopDivider(
        topInsetLeft: Int,
        topInsetRight: Int,
        topDividerHeight: Int,
        topDividerColor: Int
    ) {
        shadowHelper.setTopDivider(
            topInsetLeft,
            topInsetRight,
            topDividerHeight,
            topDividerColor
        )
        invalidate()
    }

    override fun setBottomDivider(
        bottomInsetLeft: Int,
        bottomInsetRight: Int,
        bottomDividerHeight: Int,
        bottomDividerColor: Int
    ) {
        shadowHelper.setBottomDivider(
            bottomInsetLeft,
            bottomInsetRight,
            bottomDividerHeight,
            bottomDividerColor
        )
        invalidate()
    }

    override fun setLeftDivider(
        leftInsetTop: Int,
        leftInsetBottom: Int,
        leftDividerWidth: Int,
        leftDividerColor: Int
    ) {
        shadowHelper.setLeftDivider(
            leftInsetTop,
            leftInsetBottom,
            leftDividerWidth,
            leftDividerColor
        )
        invalidate()
    }

    override fun setRightDivider(
        rightInsetTop: Int,
        rightInsetBottom: Int,
        rightDividerWidth: Int,
        rightDividerColor: Int
    ) {
        shadowHelper.setRightDivider(
            rightInsetTop,
            rightInsetBottom,
            rightDividerWidth,
            rightDividerColor
        )
        invalidate()
    }

    override fun setBorderColor(@ColorInt borderColor: Int) {
        shadowHelper.setBorderColor(borderColor)
        invalidate()
    }

    override fun setBorderWidth(borderWidth: Int) {
        shadowHelper.setBorderWidth(borderWidth)
        invalidate()
    }

    override fun setTopBorderInsets(topInsetLeft: Int, topInsetRight: Int, topDividerHeight: Int, topDividerColor: Int) {
        shadowHelper.setTopBorderInsets(topInsetLeft, topInsetRight, topDividerHeight, topDividerColor)
        invalidate()
    }

    override fun setBottomBorderInsets(bottomInsetLeft: Int, bottomInsetRight: Int, bottomDividerHeight: Int, bottomDividerColor: Int) {
        shadowHelper.setBottomBorderInsets(bottomInsetLeft, bottomInsetRight, bottomDividerHeight, bottomDividerColor)
        invalidate()
    }

    override fun setLeftBorderInsets(leftInsetTop: Int, leftInsetBottom: Int, leftDividerWidth: Int, leftDividerColor: Int) {
        shadowHelper.setLeftBorderInsets(leftInsetTop, leftInsetBottom, leftDividerWidth, leftDividerColor)
        invalidate()
    }

    override fun setRightBorderInsets(rightInsetTop: Int, rightInsetBottom: Int, rightDividerWidth: Int, rightDividerColor: Int) {
        shadowHelper.setRightBorderInsets(rightInsetTop, rightInsetBottom, rightDividerWidth, rightDividerColor)
        invalidate()
    }

    override fun isRadiusEnabled() = shadowHelper.isRadiusEnabled()

    override fun isClipEnabled() = shadowHelper.isClipEnabled()

    override fun isBorderVisible(): Boolean {
        return shadowHelper.isBorderVisible()
    }

    override fun isRoundedOutline() = shadowHelper.isRoundedOutline()

    override fun isOutlineClipped() = shadowHelper.isOutlineClipped()

    override var hideRadiusSide: Int
        get() = shadowHelper.hideRadiusSide
        set(hideRadiusSide) {
            shadowHelper.hideRadiusSide = hideRadiusSide
        }

    override var shadowElevation: Int
        get() = shadowHelper.shadowElevation
        set(elevation) {
            shadowHelper.shadowElevation = elevation
        }

    override var shadowAlpha: Float
        get() = shadowHelper.shadowAlpha
        set(alpha) {
            shadowHelper.shadowAlpha = alpha
        }

    override fun setShadowAlphaLimit(alpha: Int) {
        shadowHelper.setShadowAlphaLimit(alpha)
    }

    override var shadowColor: Int
        get() = shadowHelper.shadowColor
        set(color) {
            shadowHelper.shadowColor = color
        }

    override fun resetShadow() {
        shadowHelper.resetShadow()
    }

    /**
     * Layout and redraw are requested only when the helper reports that the width limit took
     * effect. The value returned to the caller comes from the run block, which ends in true.
     */
    override fun applyWidthLimit(widthLimit: Int)  = shadowHelper.applyWidthLimit(widthLimit).run {
        if(this){
            requestLayout()
            invalidate()
        }
        true
    }

    /**
     * Same flow as applyWidthLimit, applied to the height limit.
     */
    override fun applyHeightLimit(heightLimit: Int) = shadowHelper.applyHeightLimit(heightLimit).run {
        if(this){
            requestLayout()
            invalidate()
        }
        true
    }

    /**
     * The super<ClaRoundAlphaable> qualifier explicitly selects that interface's default body. The
     * class inherits from ConstraintLayout and from several interfaces, so the choice has to be
     * named.
     */
    override fun applyViewEnabled(targetView: View, enabled: Boolean) {
        super<ClaRoundAlphaable>.applyViewEnabled(targetView, enabled)
    }

    /**
     * The framework's enabled state is updated first. The same state is then passed to
     * applyViewEnabled with this layout as the target, so the interface handling sees a view that
     * is already updated.
     */
    override fun setEnabled(enabled: Boolean) {
        super<ConstraintLayout>.setEnabled(enabled)
        applyViewEnabled(this, enabled)
    }

    /**
     * Follows the same order as setEnabled: the pressed state is set on the view before
     * applyViewPressed is called for it.
     */
    override fun setPressed(pressed: Boolean) {
        super<ConstraintLayout>.setPressed(pressed)
        applyViewPressed(this, pressed)
    }

    override fun applyViewPressed(targetView: View, pressed: Boolean) {
        super<ClaRoundAlphaable>.applyViewPressed(targetView, pressed)
    }

    /**
     * Called once from init during construction, with the constructor's context and attributes,
     * and handed on to the ClaRoundAlphaable default.
     */
    override fun initAttributes(context: Context, attrs: AttributeSet?) {
        super<ClaRoundAlphaable>.initAttributes(context, attrs)
    }
}
