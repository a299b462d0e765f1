package cn.zenbevel.round.view.parse

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import cn.zenbevel.round.view.ClaTypefaces
import cn.zenbevel.round.view.R
import cn.zenbevel.round.view.entity.ClaRoundViewBuilder

internal class ClaFocusDrawable(context: Context, attr:AttributeSet?)
    :ClaDrawableAbs(context,attr,R.styleable.ClaRoundFocusDrawable) {

    /**
     * Reads everything up front because the array is recycled once this returns.
     */
    override fun TypedArray.createBuilder(): ClaRoundViewBuilder {
        return run {
            // -1000 marks an absent attribute here and in most reads below.
            val backgroundColor =  getColor(R.styleable.ClaRoundFocusDrawable_cla_focus_backgroundColor, -1000)

            // Only background alpha defaults to 1f; border and text alpha default to -1000f.
            val backgroundColorAlpha =  getFloat(R.styleable.ClaRoundFocusDrawable_cla_focus_backgroundColorAlpha, 1f)

            val borderWidth =  getDimension(R.styleable.ClaRoundFocusDrawable_cla_focus_borderWidth, -1000f)

            val borderDashWidth =  getDimension(R.styleable.ClaRoundFocusDrawable_cla_focus_borderDashWidth, 0f)
            // Falls back to the dash width, read just above: dash 5px with no gap gives a 5px gap.
            val borderDashGap =  getDimension(R.styleable.ClaRoundFocusDrawable_cla_focus_borderDashGap, borderDashWidth)

            val borderColor =  getColor(R.styleable.ClaRoundFocusDrawable_cla_focus_borderColor, -1000)
            val borderColorAlpha =  getFloat(R.styleable.ClaRoundFocusDrawable_cla_focus_borderColorAlpha, -1000f)

            val topLeftRadius =  getDimension(R.styleable.ClaRoundFocusDrawable_cla_focus_topLeftRadius, -1000f)
            val topRightRadius =  getDimension(R.styleable.ClaRoundFocusDrawable_cla_focus_topRightRadius, -1000f)
            val bottomLeftRadius =  getDimension(R.styleable.ClaRoundFocusDrawable_cla_focus_bottomLeftRadius, -1000f)
            val bottomRightRadius =  getDimension(R.styleable.ClaRoundFocusDrawable_cla_focus_bottomRightRadius, -1000f)
            // Returned in pixels; radius is read separately from the corners.
            val radius =  getDimension(R.styleable.ClaRoundFocusDrawable_cla_focus_radius, -1000f)
            val radiusAdjustBounds =  getBoolean(R.styleable.ClaRoundFocusDrawable_cla_focus_radiusAdjustBounds, false)

            val textColor =  getColor(R.styleable.ClaRoundFocusDrawable_cla_focus_textColor, -1000)
            val textColorAlpha =  getFloat(R.styleable.ClaRoundFocusDrawable_cla_focus_textColorAlpha, -1000f)

            // Null if no drawable is given.
            val drawable =  getDrawable(R.styleable.ClaRoundFocusDrawable_cla_focus_drawable)

            val truthface:Typeface?
            val textStyle = getInt(R.styleable.ClaRoundFocusDrawable_cla_focus_textStyle,0)
            truthface = if (textStyle == 0){
                ClaTypefaces.normal()
            }else if (textStyle == 1){
                ClaTypefaces.bold()
            }else{
                ClaTypefaces.italic()
            }

            ClaRoundViewBuilder(drawable,backgroundColor,backgroundColorAlpha, borderWidth, borderDashWidth
                , borderDashGap
                , borderColor, borderColorAlpha
                , radiusAdjustBounds
                , topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, radius
                , textColor, textColorAlpha, truthface)
        }
    }
}
