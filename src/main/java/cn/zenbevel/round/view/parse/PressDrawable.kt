package cn.zenbevel.round.view.parse

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet

import cn.zenbevel.round.view.ClaTypefaces
import cn.zenbevel.round.view.R
import cn.zenbevel.round.view.entity.ClaRoundViewBuilder

/**
 * Binds the ClaRoundPressDrawable styleable; createBuilder maps its cla_press_ attributes onto one
 * ClaRoundViewBuilder.
 */
class PressDrawable(context: Context, attrs: AttributeSet?) :
    ClaDrawableAbs(context, attrs, R.styleable.ClaRoundPressDrawable) {

    override fun TypedArray.createBuilder(): ClaRoundViewBuilder {
        // An attribute left out of the XML returns its default, so -1000 or -1000f here marks a
        // value that was not set.
        val backgroundColor = this
            .getColor(R.styleable.ClaRoundPressDrawable_cla_press_backgroundColor, -1000)
        // Unlike the other alphas, a missing background alpha reads as 1f, not -1000f.
        val backgroundColorAlpha = this
            .getFloat(R.styleable.ClaRoundPressDrawable_cla_press_backgroundColorAlpha, 1f)
        val borderWidth = this
            .getDimension(R.styleable.ClaRoundPressDrawable_cla_press_borderWidth, -1000f)
        val borderDashWidth = this
            .getDimension(R.styleable.ClaRoundPressDrawable_cla_press_borderDashWidth, 0f)
        // Must be read after borderDashWidth. An unset gap copies the width, so a 3 px width with
        // no gap gives equal 3 px dashes and gaps. Both unset gives 0.
        val borderDashGap = this
            .getDimension(
                R.styleable.ClaRoundPressDrawable_cla_press_borderDashGap,
                borderDashWidth
            )
        val borderColor = this
            .getColor(R.styleable.ClaRoundPressDrawable_cla_press_borderColor, -1000)
        val borderColorAlpha = this
            .getFloat(R.styleable.ClaRoundPressDrawable_cla_press_borderColorAlpha, -1000f)
        val leftTopRadius = this
            .getDimension(R.styleable.ClaRoundPressDrawable_cla_press_topLeftRadius, -1000f)
        val rightTopRadius = this
            .getDimension(R.styleable.ClaRoundPressDrawable_cla_press_topRightRadius, -1000f)
        val leftBottomRadius = this
            .getDimension(R.styleable.ClaRoundPressDrawable_cla_press_bottomLeftRadius, -1000f)
        val rightBottomRadius = this
            .getDimension(R.styleable.ClaRoundPressDrawable_cla_press_bottomRightRadius, -1000f)
        val radius = this
            .getDimension(R.styleable.ClaRoundPressDrawable_cla_press_radius, -1000f)
        val radiusAdjustBounds = this
            .getBoolean(R.styleable.ClaRoundPressDrawable_cla_press_radiusAdjustBounds, false)
        val textColor = this
            .getColor(R.styleable.ClaRoundPressDrawable_cla_press_textColor, -1000)
        val textColorAlpha = this
            .getFloat(R.styleable.ClaRoundPressDrawable_cla_press_textColorAlpha, -1000f)
        // Null when no drawable attribute is given.
        val drawable = this.getDrawable(R.styleable.ClaRoundPressDrawable_cla_press_drawable)
        val textStyle = this.getInt(R.styleable.ClaRoundPressDrawable_cla_press_textStyle, 0)
        // A missing textStyle reads as 0, which is normal. 1 is bold, and every other value falls
        // through to italic.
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
        // Positional arguments of the same Float type must follow the builder's parameter order.
        // radiusAdjustBounds precedes the corner radii.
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
