package cn.zenbevel.round.view.parse

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import cn.zenbevel.round.view.ClaTypefaces
import cn.zenbevel.round.view.R
import cn.zenbevel.round.view.entity.ClaRoundViewBuilder

internal class ClaDisableDrawable(context: Context, attr:AttributeSet?)
    :ClaDrawableAbs(context,attr,R.styleable.ClaRoundDisableDrawable) {

    /**
     * All reads happen before returning, since the array is recycled right after.
     */
    override fun TypedArray.createBuilder(): ClaRoundViewBuilder {
        return run {
            // An absent attribute yields -1000 here and in most reads below.
            val backgroundColor =  getColor(R.styleable.ClaRoundDisableDrawable_cla_disable_backgroundColor, -1000)

            // Background alpha alone defaults to 1f; the other alphas default to -1000f.
            val backgroundColorAlpha =  getFloat(R.styleable.ClaRoundDisableDrawable_cla_disable_backgroundColorAlpha, 1f)

            val borderWidth =  getDimension(R.styleable.ClaRoundDisableDrawable_cla_disable_borderWidth, -1000f)

            val borderDashWidth =  getDimension(R.styleable.ClaRoundDisableDrawable_cla_disable_borderDashWidth, 0f)
            // Defaults to the dash width, so it must follow it: dash 4px and no gap means a 4px
            // gap.
            val borderDashGap =  getDimension(R.styleable.ClaRoundDisableDrawable_cla_disable_borderDashGap, borderDashWidth)

            val borderColor =  getColor(R.styleable.ClaRoundDisableDrawable_cla_disable_borderColor, -1000)
            val borderColorAlpha =  getFloat(R.styleable.ClaRoundDisableDrawable_cla_disable_borderColorAlpha, -1000f)

            val topLeftRadius =  getDimension(R.styleable.ClaRoundDisableDrawable_cla_disable_topLeftRadius, -1000f)
            val topRightRadius =  getDimension(R.styleable.ClaRoundDisableDrawable_cla_disable_topRightRadius, -1000f)
            val bottomLeftRadius =  getDimension(R.styleable.ClaRoundDisableDrawable_cla_disable_bottomLeftRadius, -1000f)
            val bottomRightRadius =  getDimension(R.styleable.ClaRoundDisableDrawable_cla_disable_bottomRightRadius, -1000f)
            // Dimensions arrive in pixels; radius is read apart from the four corners.
            val radius =  getDimension(R.styleable.ClaRoundDisableDrawable_cla_disable_radius, -1000f)
            val radiusAdjustBounds =  getBoolean(R.styleable.ClaRoundDisableDrawable_cla_disable_radiusAdjustBounds, false)

            val textColor =  getColor(R.styleable.ClaRoundDisableDrawable_cla_disable_textColor, -1000)
            val textColorAlpha =  getFloat(R.styleable.ClaRoundDisableDrawable_cla_disable_textColorAlpha, -1000f)

            // Null when the attribute is not set.
            val drawable =  getDrawable(R.styleable.ClaRoundDisableDrawable_cla_disable_drawable)

            val truthface:Typeface?
            val textStyle = getInt(R.styleable.ClaRoundDisableDrawable_cla_disable_textStyle,0)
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
