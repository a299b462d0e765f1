/*
 * Builds a ClaRoundViewBuilder from the focused-state attributes read through the
 * ClaRoundFocusDrawable styleable array. ClaDrawableAbs obtains the TypedArray, runs this
 * createBuilder once when builder is first read, and recycles the array afterwards, so all reads
 * happen here. Unset attributes take default values, the integer text style is turned into a
 * typeface, and the collected values are passed by position to the builder constructor.
 */
package cn.zenbevel.round.view.parse

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import cn.zenbevel.round.view.ClaTypefaces
import cn.zenbevel.round.view.R
import cn.zenbevel.round.view.entity.ClaRoundViewBuilder
import cn.zenbevel.round.view.utils.INVALID_VALUE
import cn.zenbevel.round.view.utils.INVALID_VALUE_F

/**
 * Reachable only within the module; the parsed result is read through the inherited builder
 * property.
 */
internal class ClaFocusDrawable(context: Context, attr:AttributeSet?)
    :ClaDrawableAbs(context,attr,R.styleable.ClaRoundFocusDrawable) {

    override fun TypedArray.createBuilder(): ClaRoundViewBuilder {
        return run {
            // INVALID_VALUE marks an absent attribute here and in most reads below.
            val backgroundColor =  getColor(R.styleable.ClaRoundFocusDrawable_cla_focus_backgroundColor, INVALID_VALUE)

            // Only background alpha defaults to 1f; border and text alpha default to INVALID_VALUE_F.
            val backgroundColorAlpha =  getFloat(R.styleable.ClaRoundFocusDrawable_cla_focus_backgroundColorAlpha, 1f)

            val borderWidth =  getDimension(R.styleable.ClaRoundFocusDrawable_cla_focus_borderWidth, INVALID_VALUE_F)

            // Absent dash width is 0f; the gap then copies it when absent, so a width of 3 alone
            // yields a 3 and 3 pattern, and neither set yields 0 and 0.
            val borderDashWidth =  getDimension(R.styleable.ClaRoundFocusDrawable_cla_focus_borderDashWidth, 0f)
            val borderDashGap =  getDimension(R.styleable.ClaRoundFocusDrawable_cla_focus_borderDashGap, borderDashWidth)

            val borderColor =  getColor(R.styleable.ClaRoundFocusDrawable_cla_focus_borderColor, INVALID_VALUE)
            val borderColorAlpha =  getFloat(R.styleable.ClaRoundFocusDrawable_cla_focus_borderColorAlpha, INVALID_VALUE_F)

            // An absent corner or shared radius is INVALID_VALUE_F, not 0f, so an explicit zero
            // stays different from "not set".
            val topLeftRadius =  getDimension(R.styleable.ClaRoundFocusDrawable_cla_focus_topLeftRadius, INVALID_VALUE_F)
            val topRightRadius =  getDimension(R.styleable.ClaRoundFocusDrawable_cla_focus_topRightRadius, INVALID_VALUE_F)
            val bottomLeftRadius =  getDimension(R.styleable.ClaRoundFocusDrawable_cla_focus_bottomLeftRadius, INVALID_VALUE_F)
            val bottomRightRadius =  getDimension(R.styleable.ClaRoundFocusDrawable_cla_focus_bottomRightRadius, INVALID_VALUE_F)
            val radius =  getDimension(R.styleable.ClaRoundFocusDrawable_cla_focus_radius, INVALID_VALUE_F)
            // False unless the attribute sets it.
            val radiusAdjustBounds =  getBoolean(R.styleable.ClaRoundFocusDrawable_cla_focus_radiusAdjustBounds, false)

            val textColor =  getColor(R.styleable.ClaRoundFocusDrawable_cla_focus_textColor, INVALID_VALUE)
            val textColorAlpha =  getFloat(R.styleable.ClaRoundFocusDrawable_cla_focus_textColorAlpha, INVALID_VALUE_F)

            // Returns null if the attribute is missing.
            val drawable =  getDrawable(R.styleable.ClaRoundFocusDrawable_cla_focus_drawable)

            val textTypeface:Typeface?
            val textStyle = getInt(R.styleable.ClaRoundFocusDrawable_cla_focus_textStyle,0)
            textTypeface = if (textStyle == 0){
                ClaTypefaces.normal()
            }else if (textStyle == 1){
                ClaTypefaces.bold()
            }else{
                ClaTypefaces.italic()
            }

            // Values are matched by position only, so reordering same-typed arguments such as
            // radii or alphas would still compile.
            ClaRoundViewBuilder(drawable,backgroundColor,backgroundColorAlpha, borderWidth, borderDashWidth
                , borderDashGap
                , borderColor, borderColorAlpha
                , radiusAdjustBounds
                , topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, radius
                , textColor, textColorAlpha, textTypeface)
        }
    }
}
