/*
 * Builds a view's state-dependent rounded background and text look from six per-state builders,
 * and draws optional divider lines over its content. The constructor reads each state's attributes
 * and records which states carry any value. initRound and setClaBackground then build one rounded
 * drawable per recorded state, filling unset values from NORMAL, and wrap them in a
 * StateListDrawable in priority order. onDrawableStateChanged takes the text color and typeface
 * from the highest-priority active state, keeping the view's first text colors so they can be
 * restored. Line settings come from initLine or resetClaLine and are drawn by drawLine.
 */
package cn.zenbevel.round.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import cn.zenbevel.round.view.entity.ClaLineBuilder
import cn.zenbevel.round.view.entity.ClaRoundViewBuilder
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.parse.ClaActivatedDrawable
import cn.zenbevel.round.view.parse.ClaDisableDrawable
import cn.zenbevel.round.view.parse.ClaFocusDrawable
import cn.zenbevel.round.view.parse.NormalDrawable
import cn.zenbevel.round.view.parse.PressDrawable
import cn.zenbevel.round.view.parse.SelectDrawable
import cn.zenbevel.round.view.utils.INVALID_VALUE
import cn.zenbevel.round.view.utils.INVALID_VALUE_F
import cn.zenbevel.round.view.utils.withAlphaPercent
import java.util.EnumMap
import java.util.EnumSet

/**
 * Keeps the per-state looks of one view and builds its background from them: a rounded
 * [GradientDrawable] (fill, border, corners) per state, joined in a [StateListDrawable]. For a
 * [TextView] it also applies the state's text color, and the text style when the XML gives one. It
 * also keeps and draws the view's divider lines.
 *
 * All attributes are read in the constructor, so build it while the view's AttributeSet is valid.
 */
class ClaRoundViewHelper(context: Context, attrs: AttributeSet?) {

    /**
     * Holds one builder for each of the six state types, all put in the constructor, so lookups by
     * type always find a value.
     */
    private val builders = EnumMap<ClaRoundStateType, ClaRoundViewBuilder>(ClaRoundStateType::class.java)

    /** States with a look of their own, from XML or from setClaBackground. */
    private val configured = EnumSet.noneOf(ClaRoundStateType::class.java)

    /** The text style is applied only when the XML sets one, so code-set typefaces stay. */
    private val applyTypeface: Boolean

    /**
     * Starts with no side shown, so nothing is drawn until initLine or resetClaLine turns a side
     * on; the left side is left at the builder's own default of false.
     */
    private var lineBuilder = ClaLineBuilder(DEFAULT_LINE_COLOR, 1f, 0, false, false, false)

    /** The text colors the view had before a state's text color replaced them. */
    private var originalTextColors: ColorStateList? = null

    /**
     * Created on the first drawLine call and without synchronization, so it is meant for one
     * thread; the color and width are set again on every draw.
     */
    private val linePaint by lazy(LazyThreadSafetyMode.NONE) {
        Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    }

    /**
     * Each parser reads its own state's attributes from the same set, so this must run while the
     * AttributeSet is still valid.
     */
    init {
        builders[ClaRoundStateType.NORMAL] = NormalDrawable(context, attrs).builder
        builders[ClaRoundStateType.PRESSED] = PressDrawable(context, attrs).builder
        builders[ClaRoundStateType.DISABLE] = ClaDisableDrawable(context, attrs).builder
        builders[ClaRoundStateType.SELECTED] = SelectDrawable(context, attrs).builder
        builders[ClaRoundStateType.FOCUSED] = ClaFocusDrawable(context, attrs).builder
        builders[ClaRoundStateType.ACTIVATED] = ClaActivatedDrawable(context, attrs).builder
        // A state counts as configured when it has a drawable, any shape value or a text color; a
        // typeface alone does not count.
        builders.forEach { (type, builder) -> if (builder.hasValue()) configured.add(type) }
        // getAttributeNameResource gives the attribute's resource id, so a text style written for
        // any of the six states turns typeface handling on.
        applyTypeface = attrs != null && (0 until attrs.attributeCount).any {
            attrs.getAttributeNameResource(it) in TEXT_STYLE_ATTRS
        }
    }

    /**
     * getValue cannot fail here because the constructor fills every type.
     */
    private fun getBuilder(type: ClaRoundStateType): ClaRoundViewBuilder = builders.getValue(type)

    /** Sets the background from XML, when the XML styles any state. */
    fun initRound(view: View) {
        // With no configured state the view keeps the background it already has; the text update
        // below still runs.
        if (configured.isNotEmpty()) {
            applyBackground(view)
        }
        onDrawableStateChanged(view)
    }

    /**
     * The block edits the stored builder in place, so values from XML or earlier calls survive;
     * the whole background is then rebuilt for all states.
     */
    fun setClaBackground(view: View, type: ClaRoundStateType, block: ClaRoundViewBuilder.() -> Unit) {
        getBuilder(type).block()
        configured.add(type)
        applyBackground(view)
        onDrawableStateChanged(view)
    }

    /** Applies the current state's text color and style; call from drawableStateChanged. */
    fun onDrawableStateChanged(view: View) {
        // Only a TextView has text color and typeface to set.
        if (view !is TextView) return
        val active = activeStates(view)
        val normal = getBuilder(ClaRoundStateType.NORMAL)
        // Takes the first active state, in priority order, that sets a text color, else the normal
        // state's; e.g. a disabled, selected view where only SELECTED sets a color shows
        // SELECTED's color.
        val textBuilder = active.map { getBuilder(it) }.firstOrNull { it.textColor != INVALID_VALUE }
            ?: normal.takeIf { it.textColor != INVALID_VALUE }
        if (textBuilder != null) {
            // Saved only before the first override, so a later restore returns the view's colors
            // from before any state color.
            if (originalTextColors == null) originalTextColors = view.textColors
            val color = textBuilder.textColor.withAlphaPercent(textBuilder.textColorAlpha)
            // Skips setTextColor when the color is already shown, so repeated state changes don't
            // set it again.
            if (view.currentTextColor != color) view.setTextColor(color)
        } else {
            // With no state color left, the saved colors are put back once and forgotten until the
            // next override.
            originalTextColors?.let {
                originalTextColors = null
                view.setTextColor(it)
            }
        }
        if (applyTypeface) {
            // Uses the highest active state, or NORMAL when none is active; when that builder has
            // no typeface the view's current typeface stays.
            val typeface = (active.firstOrNull()?.let { getBuilder(it) } ?: normal).typeface
            if (typeface != null && view.typeface != typeface) view.typeface = typeface
        }
    }

    /** Reads the cla_line_ attributes. */
    fun initLine(context: Context, attrs: AttributeSet?) {
        // Builds a new line builder, so changes made earlier through resetClaLine are replaced;
        // with null attrs the defaults given below are used.
        val array = context.obtainStyledAttributes(attrs, R.styleable.ClaRoundLine)
        lineBuilder = ClaLineBuilder(
            array.getColor(R.styleable.ClaRoundLine_cla_line_color, DEFAULT_LINE_COLOR),
            array.getDimension(R.styleable.ClaRoundLine_cla_line_width, 1f),
            array.getDimensionPixelSize(R.styleable.ClaRoundLine_cla_line_space, 0),
            array.getBoolean(R.styleable.ClaRoundLine_cla_line_showTop, false),
            array.getBoolean(R.styleable.ClaRoundLine_cla_line_showBottom, false),
            array.getBoolean(R.styleable.ClaRoundLine_cla_line_showRight, false)
        )
        // The TypedArray is returned to the pool and must not be read after this.
        array.recycle()
    }

    /**
     * Edits the current lines in place; invalidate leads to a new draw pass, which reaches
     * drawLine from dispatchDraw.
     */
    fun resetClaLine(view: View, block: ClaLineBuilder.() -> Unit) {
        lineBuilder.block()
        view.invalidate()
    }

    /** Draws the shown lines over the content; the canvas is the one passed to dispatchDraw. */
    fun drawLine(canvas: Canvas, view: View) {
        val line = lineBuilder
        // Nothing is drawn for a zero or negative width or when no side is shown.
        if (line.lineWidth <= 0f || !(line.showTop || line.showBottom || line.isShowRight || line.isShowLeft)) return
        linePaint.color = line.lineColor
        linePaint.strokeWidth = line.lineWidth
        // A stroke is centered on its line, so moving it in by half the width keeps it inside the
        // view: width 2 puts the top line at y 1, covering 0 to 2.
        val half = line.lineWidth / 2f
        // The canvas is in scrolled content coordinates, so adding the scroll offsets keeps the
        // lines on the visible edges while the view scrolls.
        val left = view.scrollX.toFloat()
        val top = view.scrollY.toFloat()
        val width = view.width.toFloat()
        val height = view.height.toFloat()
        // The space shortens each line at both ends: width 100 with space 10 draws the top line
        // from x 10 to 90.
        val space = line.lineSpace.toFloat()
        if (line.showTop) {
            canvas.drawLine(left + space, top + half, left + width - space, top + half, linePaint)
        }
        if (line.showBottom) {
            val y = top + height - half
            canvas.drawLine(left + space, y, left + width - space, y, linePaint)
        }
        if (line.isShowRight) {
            val x = left + width - half
            canvas.drawLine(x, top + space, x, top + height - space, linePaint)
        }
        if (line.isShowLeft) {
            canvas.drawLine(left + half, top + space, left + half, top + height - space, linePaint)
        }
    }

    private fun applyBackground(view: View) {
        // Replaces the whole background each time, so states are never merged with an older
        // drawable.
        view.background = createBackground()
    }

    private fun createBackground(): Drawable {
        // STATE_ORDER excludes NORMAL, so this is the configured non-normal states in priority
        // order.
        val others = STATE_ORDER.filter { it in configured }
        val normalDrawable = createStateDrawable(ClaRoundStateType.NORMAL)
        // With only NORMAL styled, a plain drawable is enough.
        if (others.isEmpty()) return normalDrawable
        // StateListDrawable uses the first entry that matches, so entries go in priority order and
        // the empty state set, which matches anything, must come last as the fallback.
        return StateListDrawable().apply {
            others.forEach { addState(intArrayOf(stateAttr(it)), createStateDrawable(it)) }
            addState(intArrayOf(), normalDrawable)
        }
    }

    /** One state's drawable; what the state leaves unset comes from the normal state. */
    private fun createStateDrawable(type: ClaRoundStateType): Drawable {
        // A state's own drawable wins outright over every color, border and corner value.
        val own = getBuilder(type)
        val normal = getBuilder(ClaRoundStateType.NORMAL)
        own.drawable?.let { return it }
        // A non-normal state with no shape values of its own reuses the normal drawable;
        // newDrawable gives a separate instance so two entries don't share one drawable's bounds
        // and state.
        if (type != ClaRoundStateType.NORMAL && !own.hasShapeValue()) {
            normal.drawable?.let { return it.constantState?.newDrawable() ?: it }
        }
        // Either builder asking for bound-based corners turns them on, and the fixed corners below
        // are then skipped.
        val adjustBounds = own.isRadiusAdjustBounds || normal.isRadiusAdjustBounds
        val drawable = RoundGradientDrawable(adjustBounds)
        drawable.shape = GradientDrawable.RECTANGLE
        // Fill: the state's own color and alpha, else the normal state's.
        val colorOwner = if (own.bgColor != INVALID_VALUE || own.bgColorAlpha != 1f) own else normal
        // With neither state setting a color the fill is transparent.
        val bgColor = if (own.bgColor != INVALID_VALUE) own.bgColor else normal.bgColor
        drawable.setColor(
            if (bgColor == INVALID_VALUE) Color.TRANSPARENT
            else bgColor.withAlphaPercent(colorOwner.bgColorAlpha)
        )
        // Border.
        val borderWidth = pick(own.borderWidth, normal.borderWidth, 0f)
        // A width of 0 means no stroke; an own width of 0 also hides a border that NORMAL sets,
        // since pick takes any set value.
        if (borderWidth > 0f) {
            val borderColor = if (own.borderColor != INVALID_VALUE) own.borderColor else normal.borderColor
            val borderAlpha = pick(own.borderColorAlpha, normal.borderColorAlpha, INVALID_VALUE_F)
            // Width and gap come from the same builder, so a dash is never mixed across states.
            val dashOwner = if (own.borderDashWidth > 0f) own else normal
            // The width is truncated to whole pixels with a floor of 1, so 0.5 becomes 1.
            drawable.setStroke(
                borderWidth.toInt().coerceAtLeast(1),
                if (borderColor == INVALID_VALUE) Color.TRANSPARENT else borderColor.withAlphaPercent(borderAlpha),
                dashOwner.borderDashWidth,
                dashOwner.borderDashGap
            )
        }
        // Corners: the corner's own radius, else the radius, first of this state then of normal.
        if (!adjustBounds) {
            // Each corner takes the first set value of this state's corner, this state's radius,
            // normal's corner, normal's radius: own radius 8 with normal top-left 4 gives top-left
            // 8.
            val topLeft = corner(own, normal) { it.topLeftRadius }
            val topRight = corner(own, normal) { it.topRightRadius }
            val bottomRight = corner(own, normal) { it.bottomRightRadius }
            val bottomLeft = corner(own, normal) { it.bottomLeftRadius }
            // Equal corners use one radius; otherwise GradientDrawable takes x and y pairs in the
            // order top-left, top-right, bottom-right, bottom-left.
            if (topLeft == topRight && topRight == bottomRight && bottomRight == bottomLeft) {
                drawable.cornerRadius = topLeft
            } else {
                drawable.cornerRadii = floatArrayOf(
                    topLeft, topLeft, topRight, topRight,
                    bottomRight, bottomRight, bottomLeft, bottomLeft
                )
            }
        }
        return drawable
    }

    private fun corner(
        own: ClaRoundViewBuilder,
        normal: ClaRoundViewBuilder,
        value: (ClaRoundViewBuilder) -> Float
    ): Float {
        // With nothing set the radius is 0.
        val radius = listOf(value(own), own.radius, value(normal), normal.radius)
            .firstOrNull { it != INVALID_VALUE_F } ?: 0f
        // Negative radii are raised to 0.
        return radius.coerceAtLeast(0f)
    }

    /**
     * The first set value of own and normal, else the default.
     */
    private fun pick(own: Float, normal: Float, default: Float): Float = when {
        own != INVALID_VALUE_F -> own
        normal != INVALID_VALUE_F -> normal
        else -> default
    }

    /** The styled states the view is in, most important first. */
    private fun activeStates(view: View): List<ClaRoundStateType> = STATE_ORDER.filter {
        // NORMAL is never active; other states count only when configured and the view has the
        // matching flag.
        it in configured && when (it) {
            ClaRoundStateType.DISABLE -> !view.isEnabled
            ClaRoundStateType.PRESSED -> view.isPressed
            ClaRoundStateType.SELECTED -> view.isSelected
            ClaRoundStateType.FOCUSED -> view.isFocused
            ClaRoundStateType.ACTIVATED -> view.isActivated
            ClaRoundStateType.NORMAL -> false
        }
    }

    /**
     * A negative attribute means the state must be absent, so the DISABLE entry matches a view
     * that is not enabled.
     */
    private fun stateAttr(type: ClaRoundStateType): Int = when (type) {
        ClaRoundStateType.DISABLE -> -android.R.attr.state_enabled
        ClaRoundStateType.PRESSED -> android.R.attr.state_pressed
        ClaRoundStateType.SELECTED -> android.R.attr.state_selected
        ClaRoundStateType.FOCUSED -> android.R.attr.state_focused
        ClaRoundStateType.ACTIVATED -> android.R.attr.state_activated
        ClaRoundStateType.NORMAL -> 0
    }

    /**
     * Compares each field with its unset value; bgColorAlpha is unset at 1f and the dash at 0 or
     * below.
     */
    private fun ClaRoundViewBuilder.hasShapeValue(): Boolean =
        bgColor != INVALID_VALUE || bgColorAlpha != 1f || borderWidth != INVALID_VALUE_F ||
            borderColor != INVALID_VALUE || borderColorAlpha != INVALID_VALUE_F || borderDashWidth > 0f ||
            radius != INVALID_VALUE_F || topLeftRadius != INVALID_VALUE_F ||
            topRightRadius != INVALID_VALUE_F || bottomLeftRadius != INVALID_VALUE_F ||
            bottomRightRadius != INVALID_VALUE_F || isRadiusAdjustBounds

    /**
     * The drawable and text color also count, so a state with only a text color is still
     * configured.
     */
    private fun ClaRoundViewBuilder.hasValue(): Boolean =
        drawable != null || hasShapeValue() || textColor != INVALID_VALUE

    /** A rectangle whose corners, when adjustBounds is set, are half its shorter side. */
    private class RoundGradientDrawable(private val adjustBounds: Boolean) : GradientDrawable() {
        /**
         * With adjustBounds the radius is recomputed on every bounds change: 200 by 60 gives 30, a
         * pill shape.
         */
        override fun onBoundsChange(bounds: Rect) {
            super.onBoundsChange(bounds)
            if (adjustBounds) {
                cornerRadius = minOf(bounds.width(), bounds.height()) / 2f
            }
        }
    }

    /**
     * STATE_ORDER fixes both the background priority and the text-color priority.
     */
    private companion object {
        /** Most important first: a disabled view shows its disabled look even when selected. */
        val STATE_ORDER = listOf(
            ClaRoundStateType.DISABLE,
            ClaRoundStateType.PRESSED,
            ClaRoundStateType.SELECTED,
            ClaRoundStateType.FOCUSED,
            ClaRoundStateType.ACTIVATED
        )

        /**
         * Matched against attribute name resources in the constructor to decide whether typefaces
         * are applied.
         */
        val TEXT_STYLE_ATTRS = setOf(
            R.attr.cla_normal_textStyle,
            R.attr.cla_press_textStyle,
            R.attr.cla_disable_textStyle,
            R.attr.cla_select_textStyle,
            R.attr.cla_focus_textStyle,
            R.attr.cla_activated_textStyle
        )

        /**
         * Used when no line color is given in XML.
         */
        val DEFAULT_LINE_COLOR = Color.parseColor("#E5E5E5")
    }
}
