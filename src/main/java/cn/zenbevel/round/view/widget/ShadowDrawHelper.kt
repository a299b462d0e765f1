/*
 * Keeps one owner view's radius, shadow, border, divider and size-limit settings, and turns them
 * into calls on that view. Setters store values in plain fields and then push elevation, the
 * outline provider and the clip flag onto the owner before invalidating it. The outline provider
 * and both draw methods read the same fields each time they run, so a change shows only after the
 * owner's outline or drawing is invalidated. The draw methods take the owner's canvas, and the
 * measure helpers take and return measure specs. Shadow colors reach the view only on API 28 (P)
 * and above.
 */
package cn.zenbevel.round.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import cn.zenbevel.round.view.R
import cn.zenbevel.round.view.inf.ShadowStyleView

/**
 * Draws for a [ShadowStyleView]: a rounded outline that clips the view and casts its elevation
 * shadow, a round border, four edge dividers and an outer color outside the corners, and narrows
 * the measure specs to the width/height limits and minimums.
 *
 * Attributes (styleable ClaShadowLayout): android:maxWidth/maxHeight/minWidth/minHeight and the
 * cla_shadow_ radius, hideRadiusSide, elevation, alpha, color, borderColor, borderWidth,
 * outerNormalColor, showBorderOnlyBeforeL and outlineExcludePadding.
 */
class ShadowDrawHelper(context: Context, attrs: AttributeSet?, defStyleAttr: Int, private val owner: View) {

    /**
     * Backing fields for the public properties below; setShadow writes all five at once without
     * going through the property setters.
     */
    private var radiusValue = 0
    private var hideRadiusSideValue = ShadowStyleView.HIDE_RADIUS_SIDE_NONE
    private var elevationValue = 0
    private var shadowAlphaValue = 0f
    private var shadowColorValue = Color.BLACK

    /**
     * Setting the same value does nothing. A new radius goes through setShadow, which reapplies
     * the colors and calls applyShadow, so clipToOutline follows radius > 0.
     */
    var radius: Int
        get() = radiusValue
        set(value) {
            if (radiusValue != value) setShadow(value, hideRadiusSideValue, elevationValue, shadowColorValue, shadowAlphaValue)
        }

    /**
     * Any new value goes through setShadow, and applyShadow then drops the elevation to 0 whenever
     * a side is hidden.
     */
    var hideRadiusSide: Int
        get() = hideRadiusSideValue
        set(value) {
            if (hideRadiusSideValue != value) setShadow(radiusValue, value, elevationValue, shadowColorValue, shadowAlphaValue)
        }

    /**
     * Changes only the elevation and reapplies it. The colors are left as they are.
     */
    var shadowElevation: Int
        get() = elevationValue
        set(value) {
            if (elevationValue != value) {
                elevationValue = value
                applyShadow()
            }
        }

    /**
     * The new alpha is read by the outline provider, and applyShadow invalidates the outline so it
     * is picked up.
     */
    var shadowAlpha: Float
        get() = shadowAlphaValue
        set(value) {
            if (shadowAlphaValue != value) {
                shadowAlphaValue = value
                applyShadow()
            }
        }

    /**
     * The ambient and spot colors both get this one value. Below API 28 it is only stored.
     */
    var shadowColor: Int
        get() = shadowColorValue
        set(value) {
            if (shadowColorValue != value) {
                shadowColorValue = value
                applyShadowColor(value, value)
            }
        }

    /**
     * Pixel sizes. A limit of 0 or less means no cap, and a minimum of 0 never applies because a
     * measured size is never below 0.
     */
    private var widthLimit = 0
    private var heightLimit = 0
    private var widthMini = 0
    private var heightMini = 0

    /**
     * A color of 0 hides the border even when the width is positive; see isBorderVisible.
     */
    private var borderColor = 0
    private var borderWidth = 1
    private var outerNormalColor = 0
    /**
     * Scales the outer color's own alpha, from 0 to 255.
     */
    private var outerNormalAlpha = 255
    /**
     * When true and the elevation is non-zero, drawBorder skips the border stroke.
     */
    private var showBorderOnlyBeforeL = true
    /**
     * Moves both the outline and the drawn border rectangle inside the owner's padding.
     */
    private var outlineExcludePadding = false

    /**
     * Outline insets set by setShadowPadding. They are only used when no side is hidden.
     */
    private var outlineInsetLeft = 0
    private var outlineInsetTop = 0
    private var outlineInsetRight = 0
    private var outlineInsetBottom = 0

    /**
     * Dividers with a size of 0 or less are not drawn.
     */
    private val topDivider = Divider()
    private val bottomDivider = Divider()
    private val leftDivider = Divider()
    private val rightDivider = Divider()

    /**
     * Reused on every draw. The shared paint gets its style, color and stroke set before each use.
     */
    private val borderRect = RectF()
    private val borderPath = Path()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            val w = view.width
            val h = view.height
            // Before layout, the outline is left as the framework handed it in.
            if (w == 0 || h == 0) return
            // Clamped to half the shorter side, so the outline and the border use the same radius.
            val r = realRadius().toFloat()
            if (hideRadiusSide != ShadowStyleView.HIDE_RADIUS_SIDE_NONE) {
                // The rectangle reaches past the hidden side by the radius, so its corners are cut off.
                var left = 0
                var top = 0
                var right = w
                var bottom = h
                when (hideRadiusSide) {
                    // Example: w=200, h=100, radius 20, left side hidden. The rectangle becomes
                    // (-20, 0, 200, 100), so its left corners lie outside the view. Insets,
                    // padding and the outline alpha are not applied in this branch.
                    ShadowStyleView.HIDE_RADIUS_SIDE_LEFT -> left -= r.toInt()
                    ShadowStyleView.HIDE_RADIUS_SIDE_TOP -> top -= r.toInt()
                    ShadowStyleView.HIDE_RADIUS_SIDE_RIGHT -> right += r.toInt()
                    ShadowStyleView.HIDE_RADIUS_SIDE_BOTTOM -> bottom += r.toInt()
                }
                outline.setRoundRect(left, top, right, bottom, r)
                return
            }
            var left = outlineInsetLeft
            var top = outlineInsetTop
            var right = w - outlineInsetRight
            // Keeps the outline at least 1 px tall. With h=10 and top and bottom insets of 8,
            // bottom = max(9, 2) = 9.
            var bottom = maxOf(top + 1, h - outlineInsetBottom)
            if (outlineExcludePadding) {
                left += view.paddingLeft
                top += view.paddingTop
                // The padding is removed with the same 1 px floor on width and height.
                right = maxOf(left + 1, right - view.paddingRight)
                bottom = maxOf(top + 1, bottom - view.paddingBottom)
            }
            // With no elevation there is no shadow to fade, so the outline is made opaque.
            outline.alpha = if (shadowElevation == 0) 1f else shadowAlpha
            // A zero or negative radius gives a plain rectangle.
            if (r <= 0f) outline.setRect(left, top, right, bottom) else outline.setRoundRect(left, top, right, bottom, r)
        }
    }

    init {
        // Reads the attributes with defStyleAttr and no default style resource. The array is
        // recycled once all values are read.
        val array = context.obtainStyledAttributes(attrs, R.styleable.ClaShadowLayout, defStyleAttr, 0)
        widthLimit = array.getDimensionPixelSize(R.styleable.ClaShadowLayout_android_maxWidth, 0)
        heightLimit = array.getDimensionPixelSize(R.styleable.ClaShadowLayout_android_maxHeight, 0)
        widthMini = array.getDimensionPixelSize(R.styleable.ClaShadowLayout_android_minWidth, 0)
        heightMini = array.getDimensionPixelSize(R.styleable.ClaShadowLayout_android_minHeight, 0)
        val radius = array.getDimensionPixelSize(R.styleable.ClaShadowLayout_cla_shadow_radius, 0)
        val hideRadiusSide = array.getInt(
            R.styleable.ClaShadowLayout_cla_shadow_hideRadiusSide, ShadowStyleView.HIDE_RADIUS_SIDE_NONE
        )
        val elevation = array.getDimensionPixelSize(R.styleable.ClaShadowLayout_cla_shadow_elevation, 0)
        // The shadow alpha defaults to 0.25 and the color to black.
        val alpha = array.getFloat(R.styleable.ClaShadowLayout_cla_shadow_alpha, 0.25f)
        val color = array.getColor(R.styleable.ClaShadowLayout_cla_shadow_color, Color.BLACK)
        borderColor = array.getColor(R.styleable.ClaShadowLayout_cla_shadow_borderColor, 0)
        borderWidth = array.getDimensionPixelSize(R.styleable.ClaShadowLayout_cla_shadow_borderWidth, 1)
        outerNormalColor = array.getColor(R.styleable.ClaShadowLayout_cla_shadow_outerNormalColor, 0)
        showBorderOnlyBeforeL =
            array.getBoolean(R.styleable.ClaShadowLayout_cla_shadow_showBorderOnlyBeforeL, true)
        outlineExcludePadding =
            array.getBoolean(R.styleable.ClaShadowLayout_cla_shadow_outlineExcludePadding, false)
        array.recycle()
        // Only a non-zero radius or elevation makes setShadow touch the owner. Otherwise the
        // values are stored, and the owner's elevation, outline provider and clip flag stay
        // untouched until a later setter applies them.
        if (radius != 0 || elevation != 0) {
            setShadow(radius, hideRadiusSide, elevation, color, alpha)
        } else {
            shadowColorValue = color
            shadowAlphaValue = alpha
            hideRadiusSideValue = hideRadiusSide
        }
    }

    /**
     * Keeps the current hidden side and shadow color.
     */
    fun setShadowStyle(radius: Int, elevation: Int, alpha: Float) {
        setShadowStyleAll(radius, hideRadiusSide, elevation, alpha)
    }

    fun setRadiusWithSide(radius: Int, hideRadiusSide: Int) {
        // Returns early when nothing changes, so the shadow is not reapplied.
        if (this.radius == radius && this.hideRadiusSide == hideRadiusSide) return
        setShadowStyleAll(radius, hideRadiusSide, shadowElevation, shadowAlpha)
    }

    fun setShadowStyleAll(radius: Int, hideRadiusSide: Int, elevation: Int, alpha: Float) {
        // Keeps the current shadow color.
        setShadow(radius, hideRadiusSide, elevation, shadowColor, alpha)
    }

    /** Sets everything at once and applies the outline and shadow. */
    fun setShadow(radius: Int, hideRadiusSide: Int, shadowElevation: Int, shadowColor: Int, shadowAlpha: Float) {
        // No equality checks here. Every call reapplies the colors, elevation, outline provider
        // and clip flag.
        radiusValue = radius
        hideRadiusSideValue = hideRadiusSide
        elevationValue = shadowElevation
        shadowColorValue = shadowColor
        shadowAlphaValue = shadowAlpha
        applyShadowColor(shadowColor, shadowColor)
        applyShadow()
    }

    fun setShadowEdgeColor(color: Int) {
        // Sets only the ambient color, on API 28 and above. The spot color keeps its value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            owner.outlineAmbientShadowColor = color
        }
    }

    fun setShadowPadding(paddingLeft: Int, paddingTop: Int, paddingRight: Int, paddingBottom: Int) {
        // These insets shape only the outline, so only the outline is invalidated and the view is
        // not redrawn.
        outlineInsetLeft = paddingLeft
        outlineInsetTop = paddingTop
        outlineInsetRight = paddingRight
        outlineInsetBottom = paddingBottom
        owner.invalidateOutline()
    }

    fun setOutlineColor(color: Int) {
        // Colors the four edge dividers, not the round border.
        topDivider.color = color
        bottomDivider.color = color
        leftDivider.color = color
        rightDivider.color = color
        owner.invalidate()
    }

    fun setOuterNormalColor(color: Int) {
        outerNormalColor = color
        owner.invalidate()
    }

    fun setOuterNormalStrength(alpha: Int) {
        // Clamped, so 300 becomes 255 and -5 becomes 0.
        outerNormalAlpha = alpha.coerceIn(0, 255)
        owner.invalidate()
    }

    fun setOutlineExcludePadding(excludePadding: Boolean) {
        outlineExcludePadding = excludePadding
        // Both the outline and the border rectangle depend on this flag, so both are invalidated.
        owner.invalidateOutline()
        owner.invalidate()
    }

    fun setTopDividerAlpha(alpha: Int) {
        // Nothing is invalidated. The alpha shows on the next draw and replaces the color's own
        // alpha rather than scaling it.
        topDivider.alpha = alpha
    }

    fun setBottomDividerAlpha(alpha: Int) {
        bottomDivider.alpha = alpha
    }

    fun setLeftDividerAlpha(alpha: Int) {
        leftDivider.alpha = alpha
    }

    fun setRightDividerAlpha(alpha: Int) {
        rightDivider.alpha = alpha
    }

    fun setShowBorderOnlyBeforeL(showBorderOnlyBeforeL: Boolean) {
        // Nothing is invalidated. It takes effect on the next drawBorder.
        this.showBorderOnlyBeforeL = showBorderOnlyBeforeL
    }

    fun setTopDivider(topInsetLeft: Int, topInsetRight: Int, topDividerHeight: Int, topDividerColor: Int) {
        // Sets the insets, thickness and color but keeps the divider's alpha. Nothing is
        // invalidated.
        topDivider.set(topInsetLeft, topInsetRight, topDividerHeight, topDividerColor)
    }

    fun setBottomDivider(bottomInsetLeft: Int, bottomInsetRight: Int, bottomDividerHeight: Int, bottomDividerColor: Int) {
        bottomDivider.set(bottomInsetLeft, bottomInsetRight, bottomDividerHeight, bottomDividerColor)
    }

    fun setLeftDivider(leftInsetTop: Int, leftInsetBottom: Int, leftDividerWidth: Int, leftDividerColor: Int) {
        leftDivider.set(leftInsetTop, leftInsetBottom, leftDividerWidth, leftDividerColor)
    }

    fun setRightDivider(rightInsetTop: Int, rightInsetBottom: Int, rightDividerWidth: Int, rightDividerColor: Int) {
        rightDivider.set(rightInsetTop, rightInsetBottom, rightDividerWidth, rightDividerColor)
    }

    fun setBorderColor(borderColor: Int) {
        this.borderColor = borderColor
    }

    fun setBorderWidth(borderWidth: Int) {
        this.borderWidth = borderWidth
    }

    fun setTopBorderInsets(topInsetLeft: Int, topInsetRight: Int, topDividerHeight: Int, topDividerColor: Int) {
        // Shows only the top divider. The other three get size 0 but keep their insets and colors
        // for a later set call.
        setTopDivider(topInsetLeft, topInsetRight, topDividerHeight, topDividerColor)
        bottomDivider.size = 0
        leftDivider.size = 0
        rightDivider.size = 0
    }

    fun setBottomBorderInsets(bottomInsetLeft: Int, bottomInsetRight: Int, bottomDividerHeight: Int, bottomDividerColor: Int) {
        setBottomDivider(bottomInsetLeft, bottomInsetRight, bottomDividerHeight, bottomDividerColor)
        topDivider.size = 0
        leftDivider.size = 0
        rightDivider.size = 0
    }

    fun setLeftBorderInsets(leftInsetTop: Int, leftInsetBottom: Int, leftDividerWidth: Int, leftDividerColor: Int) {
        setLeftDivider(leftInsetTop, leftInsetBottom, leftDividerWidth, leftDividerColor)
        topDivider.size = 0
        bottomDivider.size = 0
        rightDivider.size = 0
    }

    fun setRightBorderInsets(rightInsetTop: Int, rightInsetBottom: Int, rightDividerWidth: Int, rightDividerColor: Int) {
        setRightDivider(rightInsetTop, rightInsetBottom, rightDividerWidth, rightDividerColor)
        topDivider.size = 0
        bottomDivider.size = 0
        leftDivider.size = 0
    }

    /**
     * Uses the stored radius, not the radius clamped to the view size.
     */
    fun isRadiusEnabled(): Boolean = radius > 0

    fun isClipEnabled(): Boolean = owner.clipToOutline

    fun isBorderVisible(): Boolean = borderWidth > 0 && borderColor != 0

    /**
     * A hidden side makes the outline extend past the view, so it does not count as rounded here.
     */
    fun isRoundedOutline(): Boolean = radius > 0 && hideRadiusSide == ShadowStyleView.HIDE_RADIUS_SIDE_NONE

    fun isOutlineClipped(): Boolean = owner.clipToOutline && radius > 0

    fun setShadowAlphaLimit(alpha: Int) {
        // Maps 0..255 to 0..1, so 64 gives about 0.251. It goes through the shadowAlpha setter,
        // which reapplies only on change.
        shadowAlpha = alpha.coerceIn(0, 255) / 255f
    }

    fun resetShadow() {
        // Reinstalls the outline provider, elevation and clip flag on the owner.
        applyShadow()
    }

    fun applyWidthLimit(widthLimit: Int): Boolean {
        // Returns true only when the limit changed. It does not request a layout itself.
        if (this.widthLimit == widthLimit) return false
        this.widthLimit = widthLimit
        return true
    }

    fun applyHeightLimit(heightLimit: Int): Boolean {
        if (this.heightLimit == heightLimit) return false
        this.heightLimit = heightLimit
        return true
    }

    /** Caps the spec at the width limit. */
    fun limitWidthSpec(widthMeasureSpec: Int): Int = limitSpec(widthMeasureSpec, widthLimit)

    /**
     * Same capping as for the width, using the height limit.
     */
    fun limitHeightSpec(heightMeasureSpec: Int): Int = limitSpec(heightMeasureSpec, heightLimit)

    /** An exact spec of the minimum width when a non-exact pass measured less. */
    fun resolveWidth(widthMeasureSpec: Int, measuredWidth: Int): Int =
        resolveMini(widthMeasureSpec, measuredWidth, widthMini)

    /**
     * Same minimum rule as for the width, using the minimum height.
     */
    fun resolveHeight(heightMeasureSpec: Int, measuredHeight: Int): Int =
        resolveMini(heightMeasureSpec, measuredHeight, heightMini)

    /** Draws the edge dividers of the view's visible area. */
    fun drawShadow(canvas: Canvas, width: Int, height: Int) {
        // Nothing is drawn and the canvas is not saved when every divider has a size of 0 or less.
        if (topDivider.size <= 0 && bottomDivider.size <= 0 && leftDivider.size <= 0 && rightDivider.size <= 0) {
            return
        }
        canvas.save()
        // Shifts by the scroll offset so the lines stay on the visible area while the content
        // scrolls.
        canvas.translate(owner.scrollX.toFloat(), owner.scrollY.toFloat())
        paint.style = Paint.Style.STROKE
        if (topDivider.prepare(paint)) {
            // A stroke is centered on its line, so it is moved in by half its thickness. A size of
            // 2 gives y=1, which covers 0 to 2.
            val y = topDivider.size / 2f
            canvas.drawLine(topDivider.insetStart.toFloat(), y, (width - topDivider.insetEnd).toFloat(), y, paint)
        }
        if (bottomDivider.prepare(paint)) {
            // Same half-thickness offset from the bottom edge. A size of 2 with height 100 gives
            // y=99.
            val y = height - bottomDivider.size / 2f
            canvas.drawLine(bottomDivider.insetStart.toFloat(), y, (width - bottomDivider.insetEnd).toFloat(), y, paint)
        }
        if (leftDivider.prepare(paint)) {
            val x = leftDivider.size / 2f
            canvas.drawLine(x, leftDivider.insetStart.toFloat(), x, (height - leftDivider.insetEnd).toFloat(), paint)
        }
        if (rightDivider.prepare(paint)) {
            val x = width - rightDivider.size / 2f
            canvas.drawLine(x, rightDivider.insetStart.toFloat(), x, (height - rightDivider.insetEnd).toFloat(), paint)
        }
        canvas.restore()
    }

    /** Draws the round border and, when the outline does not clip, the color outside the corners. */
    fun drawBorder(canvas: Canvas) {
        // Clamped radius. For example, a radius of 60 on a 200x100 view becomes 50.
        val radius = realRadius()
        // The outer color is only needed when there are rounded corners that the outline does not
        // already clip.
        val drawOuter = radius > 0 && outerNormalColor != 0 && !owner.clipToOutline
        val drawBorder = isBorderVisible()
        if (!drawOuter && !drawBorder) return
        // A border alone is skipped when it is limited to elevation-free views and an elevation is
        // set.
        if (drawBorder && !drawOuter && showBorderOnlyBeforeL && shadowElevation != 0) return
        val width = owner.width
        val height = owner.height
        canvas.save()
        canvas.translate(owner.scrollX.toFloat(), owner.scrollY.toFloat())
        // Insets the rectangle by half the stroke so the border stays inside the bounds. A width
        // of 4 insets it by 2.
        val half = if (drawBorder) borderWidth / 2f else 0f
        if (outlineExcludePadding) {
            borderRect.set(
                owner.paddingLeft + half, owner.paddingTop + half,
                width - owner.paddingRight - half, height - owner.paddingBottom - half
            )
        } else {
            borderRect.set(half, half, width - half, height - half)
        }
        borderPath.reset()
        // The hidden side's corners stay square in the drawn path.
        borderPath.addRoundRect(borderRect, radii(radius.toFloat()), Path.Direction.CW)
        if (drawOuter) {
            paint.style = Paint.Style.FILL
            paint.color = outerNormalColor
            // Setting the color resets the alpha first. A color alpha of 255 with a strength of
            // 128 gives 128.
            paint.alpha = Color.alpha(outerNormalColor) * outerNormalAlpha / 255
            // The full bounds minus the rounded rectangle leaves the corner areas, plus the
            // padding band when padding is excluded.
            val outer = Path().apply {
                addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
                op(borderPath, Path.Op.DIFFERENCE)
            }
            canvas.drawPath(outer, paint)
        }
        // The border stroke follows the same rule as the early return above.
        if (drawBorder && !(showBorderOnlyBeforeL && shadowElevation != 0)) {
            paint.style = Paint.Style.STROKE
            paint.color = borderColor
            paint.strokeWidth = borderWidth.toFloat()
            canvas.drawPath(borderPath, paint)
        }
        canvas.restore()
    }

    /** Radius clipped to half the shorter side. */
    private fun realRadius(): Int {
        val min = minOf(owner.width, owner.height)
        // Before layout the size is 0, so the unclamped radius is returned.
        return if (min > 0 && radius * 2 > min) min / 2 else radius
    }

    /** Corner radii with the hidden side's two corners square. */
    private fun radii(r: Float): FloatArray {
        val topLeft = if (hideRadiusSide == ShadowStyleView.HIDE_RADIUS_SIDE_TOP || hideRadiusSide == ShadowStyleView.HIDE_RADIUS_SIDE_LEFT) 0f else r
        val topRight = if (hideRadiusSide == ShadowStyleView.HIDE_RADIUS_SIDE_TOP || hideRadiusSide == ShadowStyleView.HIDE_RADIUS_SIDE_RIGHT) 0f else r
        val bottomRight = if (hideRadiusSide == ShadowStyleView.HIDE_RADIUS_SIDE_BOTTOM || hideRadiusSide == ShadowStyleView.HIDE_RADIUS_SIDE_RIGHT) 0f else r
        val bottomLeft = if (hideRadiusSide == ShadowStyleView.HIDE_RADIUS_SIDE_BOTTOM || hideRadiusSide == ShadowStyleView.HIDE_RADIUS_SIDE_LEFT) 0f else r
        // X and y radius pairs in the order top-left, top-right, bottom-right, bottom-left, as
        // Path.addRoundRect expects.
        return floatArrayOf(topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
    }

    private fun applyShadow() {
        // A hidden side has no outline of its own to cast a shadow from.
        owner.elevation = if (hideRadiusSide != ShadowStyleView.HIDE_RADIUS_SIDE_NONE) 0f else shadowElevation.toFloat()
        owner.outlineProvider = outlineProvider
        // Clipping depends only on the radius, whether or not a side is hidden.
        owner.clipToOutline = radius > 0
        owner.invalidateOutline()
        owner.invalidate()
    }

    private fun applyShadowColor(ambient: Int, spot: Int) {
        // The shadow color properties exist only from API 28, so older versions ignore the color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            owner.outlineAmbientShadowColor = ambient
            owner.outlineSpotShadowColor = spot
        }
    }

    private fun limitSpec(spec: Int, limit: Int): Int {
        // Example: with a limit of 300, AT_MOST 500 gives AT_MOST 300, and EXACTLY 500 or
        // UNSPECIFIED 500 gives EXACTLY 300. Specs at or under the limit are returned as they are.
        if (limit <= 0 || View.MeasureSpec.getSize(spec) <= limit) return spec
        val mode = if (View.MeasureSpec.getMode(spec) == View.MeasureSpec.AT_MOST) View.MeasureSpec.AT_MOST else View.MeasureSpec.EXACTLY
        return View.MeasureSpec.makeMeasureSpec(limit, mode)
    }

    private fun resolveMini(spec: Int, measured: Int, mini: Int): Int {
        // Example: AT_MOST with a measured 40 and a minimum of 48 gives EXACTLY 48, so the caller
        // can measure again. An EXACTLY spec is never changed.
        if (View.MeasureSpec.getMode(spec) != View.MeasureSpec.EXACTLY && measured < mini) {
            return View.MeasureSpec.makeMeasureSpec(mini, View.MeasureSpec.EXACTLY)
        }
        return spec
    }

    /** One edge divider: insets at both ends, thickness, color and alpha. */
    private class Divider {
        /**
         * The insets run along the line, measured from its start and its end. Size is the stroke
         * thickness.
         */
        var insetStart = 0
        var insetEnd = 0
        var size = 0
        var color = 0
        var alpha = 255

        /**
         * Leaves the alpha unchanged.
         */
        fun set(insetStart: Int, insetEnd: Int, size: Int, color: Int) {
            this.insetStart = insetStart
            this.insetEnd = insetEnd
            this.size = size
            this.color = color
        }

        fun prepare(paint: Paint): Boolean {
            // Returns false without touching the paint when the divider is hidden, so the caller
            // skips the line.
            if (size <= 0) return false
            paint.strokeWidth = size.toFloat()
            paint.color = color
            // At 255 the color's own alpha is kept. Below 255 this alpha replaces it.
            if (alpha < 255) paint.alpha = alpha
            return true
        }
    }
}
