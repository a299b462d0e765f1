/*
 * Draws a horizontal progress bar: a full-width rounded background in bgColor, with a rounded bar
 * in progressColor over it whose width is the view width times the stored fraction. setPercentage
 * takes a value on a 0–100 scale, stores it as a fraction capped at 1, and invalidates so onDraw
 * repaints. The colour setters do not invalidate, so colours should be set before the next draw.
 * onMeasure keeps the width offered by the parent and uses an 8 dp default height unless the
 * height is exact.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.zendenor.utils.app.dp2px
import kotlin.LazyThreadSafetyMode.NONE

class BarPercentView : View {

    companion object {
        private const val MAX = 100f
        private val DEFAULT_HEIGHT = dp2px(8)
    }

    private val mPaint by lazy(NONE) {
        Paint().apply {
            isAntiAlias = true
        }
    }
    private val rectFBg by lazy(NONE) {
        RectF(0f, 0f, 0f, 0f)
    }
    private val rectFProgress by lazy(NONE) {
        RectF(0f, 0f, 0f, 0f)

    }
    /**
     * This is the corner radius for both rects, and onDraw also uses it as the minimum visible bar
     * width.
     */
    private val radius = dp2px(4).toFloat()
    private var progressPercent = 0f
    var bgColor = 0
    var progressColor = 0

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        with(mPaint) {
            shader = null
            color = bgColor
        }
        rectFBg.right = width.toFloat()
        rectFBg.bottom = height.toFloat()
        canvas.drawRoundRect(rectFBg, radius, radius, mPaint)
        rectFProgress.right = width * progressPercent
        rectFProgress.bottom = height.toFloat()
        mPaint.color = progressColor
        // A tiny non-zero fraction would give a bar narrower than its corners, so it is widened to
        // radius + 10 px. For example, a width of 300 at 1% gives 3 px before widening.
        if (progressPercent > 0 && rectFProgress.right < radius) {
            rectFProgress.right = radius + 10
        }
        canvas.drawRoundRect(rectFProgress, radius, radius, mPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)
        val width: Int
        val height: Int
        // An UNSPECIFIED width mode yields a width of 0, so nothing is drawn.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.EXACTLY) {
            width = widthSize
        } else {
            width = 0
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize
        } else {
            height = DEFAULT_HEIGHT
        }
        setMeasuredDimension(width, height)
    }

    /**
     * The JvmName avoids a JVM signature clash with the setter generated for the public var of the
     * same name.
     */
    @JvmName("assignBgColor")
    fun setBgColor(color: Int) {
        this.bgColor = color
    }

    @JvmName("assignProgressColor")
    fun setProgressColor(color: Int) {
        progressColor = color
    }

    fun setPercentage(percentage: Float) {
        this.progressPercent = percentage / MAX
        // Only the top is clamped, so an input of 150 becomes 1.
        if (progressPercent >= 1) progressPercent = 1f
        invalidate()
    }

}
