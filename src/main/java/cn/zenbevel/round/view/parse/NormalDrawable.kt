/*
 * Turns the cla_normal_* XML attributes into a single ClaRoundViewBuilder. The class passes the
 * context, attribute set and ClaRoundNormalDrawable styleable to ClaDrawableAbs. Its createBuilder
 * extension reads each value from its TypedArray receiver, using a default for each attribute. It
 * then maps the integer text style to a typeface and passes every value positionally to the
 * builder.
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
 * TypedArray reads go by index, so the styleable given to the base must be the one that the
 * ClaRoundNormalDrawable_* indices below belong to.
 */
class NormalDrawable(context: Context, attrs: AttributeSet?) :
    ClaDrawableAbs(context, attrs, R.styleable.ClaRoundNormalDrawable) {

    override fun TypedArray.createBuilder(): ClaRoundViewBuilder {
        // An attribute left out of the XML returns its default, so INVALID_VALUE or
        // INVALID_VALUE_F here marks a value that was not set.
        val backgroundColor = this
            .getColor(R.styleable.ClaRoundNormalDrawable_cla_normal_backgroundColor, INVALID_VALUE)
        // Unlike the other alphas, a missing background alpha reads as 1f, not INVALID_VALUE_F.
        val backgroundColorAlpha = this
            .getFloat(R.styleable.ClaRoundNormalDrawable_cla_normal_backgroundColorAlpha, 1f)
        val borderWidth = this
            .getDimension(R.styleable.ClaRoundNormalDrawable_cla_normal_borderWidth, INVALID_VALUE_F)
        // This defaults to 0f rather than INVALID_VALUE_F, so a missing dash width reads as 0 px.
        val borderDashWidth = this
            .getDimension(R.styleable.ClaRoundNormalDrawable_cla_normal_borderDashWidth, 0f)
        // The gap falls back to the dash width read just above, so this read must stay after that
        // one. A 6 px dash width with no gap gives a 6 px gap, and with neither set both are 0.
        val borderDashGap = this
            .getDimension(
                R.styleable.ClaRoundNormalDrawable_cla_normal_borderDashGap,
                borderDashWidth
            )
        val borderColor = this
            .getColor(R.styleable.ClaRoundNormalDrawable_cla_normal_borderColor, INVALID_VALUE)
        val borderColorAlpha = this
            .getFloat(R.styleable.ClaRoundNormalDrawable_cla_normal_borderColorAlpha, INVALID_VALUE_F)
        val leftTopRadius = this
            .getDimension(R.styleable.ClaRoundNormalDrawable_cla_normal_topLeftRadius, INVALID_VALUE_F)
        val rightTopRadius = this
            .getDimension(R.styleable.ClaRoundNormalDrawable_cla_normal_topRightRadius, INVALID_VALUE_F)
        val leftBottomRadius = this
            .getDimension(R.styleable.ClaRoundNormalDrawable_cla_normal_bottomLeftRadius, INVALID_VALUE_F)
        val rightBottomRadius = this
            .getDimension(R.styleable.ClaRoundNormalDrawable_cla_normal_bottomRightRadius, INVALID_VALUE_F)
        val radius = this
            .getDimension(R.styleable.ClaRoundNormalDrawable_cla_normal_radius, INVALID_VALUE_F)
        // A missing flag reads as false, and there is no unset marker for it.
        val radiusAdjustBounds = this
            .getBoolean(R.styleable.ClaRoundNormalDrawable_cla_normal_radiusAdjustBounds, false)
        val textColor = this
            .getColor(R.styleable.ClaRoundNormalDrawable_cla_normal_textColor, INVALID_VALUE)
        val textColorAlpha = this
            .getFloat(R.styleable.ClaRoundNormalDrawable_cla_normal_textColorAlpha, INVALID_VALUE_F)
        // This is null when the attribute is absent, and that null goes to the builder as it is.
        val drawable = this.getDrawable(R.styleable.ClaRoundNormalDrawable_cla_normal_drawable)
        val textStyle = this.getInt(R.styleable.ClaRoundNormalDrawable_cla_normal_textStyle, 0)
        // A missing style reads as 0, which maps to normal, and 1 maps to bold. Any other value,
        // for example 2 or 7, falls to italic.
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
        // The arguments are positional, so their order must follow the ClaRoundViewBuilder
        // constructor. radiusAdjustBounds goes in before the four corner radii even though it is
        // read after them.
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
