/*
 * Builds a ClaRoundViewBuilder from the cla_press_* XML attributes. The class gives ClaDrawableAbs
 * the context, attribute set and ClaRoundPressDrawable styleable. Its createBuilder extension
 * reads every value from its TypedArray receiver, using a default for each one. It then turns the
 * integer text style into a typeface and passes all values positionally to the builder.
 */
package cn.zenbevel.round.view.parse

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import cn.zenbevel.round.view.ClaTypefaces
import cn.zenbevel.round.view.R
import cn.zenbevel.round.view.entity.ClaRoundViewBuilder
import cn.zenbevel.round.view.utils.INVALID_VALUE
import cn.zenbevel.round.view.utils.INVALID_VALUE_F

/**
 * The ClaRoundPressDrawable_* indices read below are positions in this styleable, so both must
 * come from the same declaration.
 */
class PressDrawable(context: Context, attrs: AttributeSet?) :
    ClaDrawableAbs(context, attrs, R.styleable.ClaRoundPressDrawable) {

    override fun TypedArray.createBuilder(): ClaRoundViewBuilder {
        // An attribute left out of the XML returns its default, so INVALID_VALUE or
        // INVALID_VALUE_F here marks a value that was not set.
        val backgroundColor = this
            .getColor(R.styleable.ClaRoundPressDrawable_cla_press_backgroundColor, INVALID_VALUE)
        // Unlike the other alphas, a missing background alpha reads as 1f, not INVALID_VALUE_F.
        val backgroundColorAlpha = this
            .getFloat(R.styleable.ClaRoundPressDrawable_cla_press_backgroundColorAlpha, 1f)
        val borderWidth = this
            .getDimension(R.styleable.ClaRoundPressDrawable_cla_press_borderWidth, INVALID_VALUE_F)
        // A missing dash width reads as 0 px, not as INVALID_VALUE_F.
        val borderDashWidth = this
            .getDimension(R.styleable.ClaRoundPressDrawable_cla_press_borderDashWidth, 0f)
        // The default here is the dash width, so the order of these two reads matters. A 4 px dash
        // width with no gap yields a 4 px gap, and if both are absent both are 0.
        val borderDashGap = this
            .getDimension(
                R.styleable.ClaRoundPressDrawable_cla_press_borderDashGap,
                borderDashWidth
            )
        val borderColor = this
            .getColor(R.styleable.ClaRoundPressDrawable_cla_press_borderColor, INVALID_VALUE)
        val borderColorAlpha = this
            .getFloat(R.styleable.ClaRoundPressDrawable_cla_press_borderColorAlpha, INVALID_VALUE_F)
        val leftTopRadius = this
            .getDimension(R.styleable.ClaRoundPressDrawable_cla_press_topLeftRadius, INVALID_VALUE_F)
        val rightTopRadius = this
            .getDimension(R.styleable.ClaRoundPressDrawable_cla_press_topRightRadius, INVALID_VALUE_F)
        val leftBottomRadius = this
            .getDimension(R.styleable.ClaRoundPressDrawable_cla_press_bottomLeftRadius, INVALID_VALUE_F)
        val rightBottomRadius = this
            .getDimension(R.styleable.ClaRoundPressDrawable_cla_press_bottomRightRadius, INVALID_VALUE_F)
        val radius = this
            .getDimension(R.styleable.ClaRoundPressDrawable_cla_press_radius, INVALID_VALUE_F)
        // A missing flag reads as false, and there is no unset marker for it.
        val radiusAdjustBounds = this
            .getBoolean(R.styleable.ClaRoundPressDrawable_cla_press_radiusAdjustBounds, false)
        val textColor = this
            .getColor(R.styleable.ClaRoundPressDrawable_cla_press_textColor, INVALID_VALUE)
        val textColorAlpha = this
            .getFloat(R.styleable.ClaRoundPressDrawable_cla_press_textColorAlpha, INVALID_VALUE_F)
        // This is null when no drawable attribute is given, and it is passed on unchanged.
        val drawable = this.getDrawable(R.styleable.ClaRoundPressDrawable_cla_press_drawable)
        val textStyle = this.getInt(R.styleable.ClaRoundPressDrawable_cla_press_textStyle, 0)
        // A missing textStyle reads as 0, which gives normal, and 1 gives bold. Every other value,
        // such as 2 or 9, gives italic.
        val textTypeface = when (textStyle) {
            0 -> {
                ClaTypefaces.normal()
            }
            1 -> {
                ClaTypefaces.bold()
            }
            else -> {
                ClaTypefaces.italic()
            }
        }
        // The arguments are positional and must follow the ClaRoundViewBuilder constructor order.
        // radiusAdjustBounds sits before the corner radii here, even though it is read after them.
        return ClaRoundViewBuilder(
            drawable,
            backgroundColor,
            backgroundColorAlpha,
            borderWidth,
            borderDashWidth,
            borderDashGap,
            borderColor,
            borderColorAlpha,
            radiusAdjustBounds,
            leftTopRadius,
            rightTopRadius,
            leftBottomRadius,
            rightBottomRadius,
            radius,
            textColor,
            textColorAlpha,
            textTypeface
        )
    }

}
