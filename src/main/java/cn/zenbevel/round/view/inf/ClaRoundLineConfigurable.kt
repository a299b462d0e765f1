package cn.zenbevel.round.view.inf

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet

/**
 * Lines read from the cla_line_ attributes and drawn over the view's content.
 */
interface ClaRoundLineConfigurable : ClaViewLineInf {

    /** Reads the cla_line_ attributes; call from the constructor while the attributes are valid. */
    fun initBuilder(context: Context, attrs: AttributeSet?) {
        getClaRoundViewHelper().initLine(context, attrs)
    }

    /** Draws the lines; call after the content is drawn (dispatchDraw). */
    fun drawRoundBackground(canvas: Canvas?) {
        canvas ?: return
        getClaRoundViewHelper().drawLine(canvas, getView())
    }
}
