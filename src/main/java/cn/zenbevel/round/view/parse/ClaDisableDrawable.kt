/*
 * Parses the disabled-state attributes into a ClaRoundViewBuilder, using the
 * ClaRoundDisableDrawable styleable array passed up to ClaDrawableAbs. The base class obtains the
 * TypedArray, calls createBuilder once on first access to builder, then recycles the array, so no
 * read may be deferred past this method. Missing values become INVALID_VALUE or INVALID_VALUE_F,
 * the style integer picks a typeface, and the results fill the builder constructor in a fixed
 * order.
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
 * Only the inherited builder property exposes the result outside this module.
 */
internal class ClaDisableDrawable(context: Context, attr:AttributeSet?)
    :ClaDrawableAbs(context,attr,R.styleable.ClaRoundDisableDrawable) {

    override fun TypedArray.createBuilder(): ClaRoundViewBuilder {
        return run {
            // An absent attribute yields INVALID_VALUE here and in most reads below.
            val backgroundColor =  getColor(R.styleable.ClaRoundDisableDrawable_cla_disable_backgroundColor, INVALID_VALUE)

            // Background alpha alone defaults to 1f; the other alphas default to INVALID_VALUE_F.
            val backgroundColorAlpha =  getFloat(R.styleable.ClaRoundDisableDrawable_cla_disable_backgroundColorAlpha, 1f)

            val borderWidth =  getDimension(R.styleable.ClaRoundDisableDrawable_cla_disable_borderWidth, INVALID_VALUE_F)

            // Dash width defaults to 0f, and the gap read next defaults to whatever width came out
            // here; for example, a width of 6 with no gap gives a gap of 6.
            val borderDashWidth =  getDimension(R.styleable.ClaRoundDisableDrawable_cla_disable_borderDashWidth, 0f)
            val borderDashGap =  getDimension(R.styleable.ClaRoundDisableDrawable_cla_disable_borderDashGap, borderDashWidth)

            val borderColor =  getColor(R.styleable.ClaRoundDisableDrawable_cla_disable_borderColor, INVALID_VALUE)
            val borderColorAlpha =  getFloat(R.styleable.ClaRoundDisableDrawable_cla_disable_borderColorAlpha, INVALID_VALUE_F)

            // Per-corner radii and the shared radius all stay INVALID_VALUE_F when unset, keeping
            // "not given" apart from a real 0f.
            val topLeftRadius =  getDimension(R.styleable.ClaRoundDisableDrawable_cla_disable_topLeftRadius, INVALID_VALUE_F)
            val topRightRadius =  getDimension(R.styleable.ClaRoundDisableDrawable_cla_disable_topRightRadius, INVALID_VALUE_F)
            val bottomLeftRadius =  getDimension(R.styleable.ClaRoundDisableDrawable_cla_disable_bottomLeftRadius, INVALID_VALUE_F)
            val bottomRightRadius =  getDimension(R.styleable.ClaRoundDisableDrawable_cla_disable_bottomRightRadius, INVALID_VALUE_F)
            val radius =  getDimension(R.styleable.ClaRoundDisableDrawable_cla_disable_radius, INVALID_VALUE_F)
            // Defaults to false when the attribute is absent.
            val radiusAdjustBounds =  getBoolean(R.styleable.ClaRoundDisableDrawable_cla_disable_radiusAdjustBounds, false)

            val textColor =  getColor(R.styleable.ClaRoundDisableDrawable_cla_disable_textColor, INVALID_VALUE)
            val textColorAlpha =  getFloat(R.styleable.ClaRoundDisableDrawable_cla_disable_textColorAlpha, INVALID_VALUE_F)

            // Null when no drawable attribute is given.
            val drawable =  getDrawable(R.styleable.ClaRoundDisableDrawable_cla_disable_drawable)

            val textTypeface:Typeface?
            val textStyle = getInt(R.styleable.ClaRoundDisableDrawable_cla_disable_textStyle,0)
            textTypeface = if (textStyle == 0){
                ClaTypefaces.normal()
            }else if (textStyle == 1){
                ClaTypefaces.bold()
            }else{
                ClaTypefaces.italic()
            }

            // Order matters: the values go in by position, and same-typed neighbours such as the
            // four corner radii would compile even if swapped.
            ClaRoundViewBuilder(drawable,backgroundColor,backgroundColorAlpha, borderWidth, borderDashWidth
                , borderDashGap
                , borderColor, borderColorAlpha
                , radiusAdjustBounds
                , topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, radius
                , textColor, textColorAlpha, textTypeface)
        }
    }
}
