/*
 * Reads the activated-state attributes of a view's XML into a ClaRoundViewBuilder. ClaDrawableAbs
 * supplies the styleable array ClaRoundActivatedDrawable and calls createBuilder on the obtained
 * TypedArray when its builder property is first used. It recycles the array right after, so every
 * value must be read inside this call. Colors, dimensions and alphas get default values when
 * absent, textStyle is mapped to a typeface, and everything is passed by position to the builder.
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
 * Internal to the module; callers get the parsed values through the inherited builder property.
 */
internal class ClaActivatedDrawable(context: Context, attr:AttributeSet?)
    :ClaDrawableAbs(context,attr,R.styleable.ClaRoundActivatedDrawable) {

    override fun TypedArray.createBuilder(): ClaRoundViewBuilder {
        return run {
            // INVALID_VALUE is the fallback for an absent attribute here and in most fields below.
            val backgroundColor =  getColor(R.styleable.ClaRoundActivatedDrawable_cla_activated_backgroundColor, INVALID_VALUE)

            // Background alpha alone falls back to 1f rather than to INVALID_VALUE_F.
            val backgroundColorAlpha =  getFloat(R.styleable.ClaRoundActivatedDrawable_cla_activated_backgroundColorAlpha, 1f)

            val borderWidth =  getDimension(R.styleable.ClaRoundActivatedDrawable_cla_activated_borderWidth, INVALID_VALUE_F)

            val borderDashWidth =  getDimension(R.styleable.ClaRoundActivatedDrawable_cla_activated_borderDashWidth, 0f)
            // The gap falls back to the dash width just read, so setting only borderDashWidth to 4
            // gives a 4 dash, 4 gap pattern; with neither set, both are 0f.
            val borderDashGap =  getDimension(R.styleable.ClaRoundActivatedDrawable_cla_activated_borderDashGap, borderDashWidth)

            val borderColor =  getColor(R.styleable.ClaRoundActivatedDrawable_cla_activated_borderColor, INVALID_VALUE)
            val borderColorAlpha =  getFloat(R.styleable.ClaRoundActivatedDrawable_cla_activated_borderColorAlpha, INVALID_VALUE_F)

            // An absent corner stays INVALID_VALUE_F rather than 0f, so an unset corner stays
            // distinct from an explicit zero radius.
            val topLeftRadius =  getDimension(R.styleable.ClaRoundActivatedDrawable_cla_activated_topLeftRadius, INVALID_VALUE_F)
            val topRightRadius =  getDimension(R.styleable.ClaRoundActivatedDrawable_cla_activated_topRightRadius, INVALID_VALUE_F)
            val bottomLeftRadius =  getDimension(R.styleable.ClaRoundActivatedDrawable_cla_activated_bottomLeftRadius, INVALID_VALUE_F)
            val bottomRightRadius =  getDimension(R.styleable.ClaRoundActivatedDrawable_cla_activated_bottomRightRadius, INVALID_VALUE_F)
            val radius =  getDimension(R.styleable.ClaRoundActivatedDrawable_cla_activated_radius, INVALID_VALUE_F)
            val radiusAdjustBounds =  getBoolean(R.styleable.ClaRoundActivatedDrawable_cla_activated_radiusAdjustBounds, false)

            val textColor =  getColor(R.styleable.ClaRoundActivatedDrawable_cla_activated_textColor, INVALID_VALUE)
            val textColorAlpha =  getFloat(R.styleable.ClaRoundActivatedDrawable_cla_activated_textColorAlpha, INVALID_VALUE_F)

            // TypedArray.getDrawable returns null when the attribute is not set.
            val drawable =  getDrawable(R.styleable.ClaRoundActivatedDrawable_cla_activated_drawable)

            val textTypeface:Typeface?
            val textStyle = getInt(R.styleable.ClaRoundActivatedDrawable_cla_activated_textStyle,0)
            textTypeface = if (textStyle == 0){
                ClaTypefaces.normal()
            }else if (textStyle == 1){
                ClaTypefaces.bold()
            }else{
                ClaTypefaces.italic()
            }

            // Arguments are positional, and many neighbours share a type, so swapping two of them,
            // such as two radii, still compiles.
            ClaRoundViewBuilder(drawable,backgroundColor,backgroundColorAlpha, borderWidth, borderDashWidth
                , borderDashGap
                , borderColor, borderColorAlpha
                , radiusAdjustBounds
                , topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, radius
                , textColor, textColorAlpha, textTypeface)
        }
    }
}
