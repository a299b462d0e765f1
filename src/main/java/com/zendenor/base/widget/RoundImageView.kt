/*
 * Draws the image clipped to a rounded rectangle with one radius for all four corners. setRadius
 * stores the radius and invalidates the view. onDraw rebuilds the clip path from the current width
 * and height on every draw, so it follows size changes.
 */
package com.zendenor.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 圆角图片，四个角的半径相同
 */
open class RoundImageView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
) : AppCompatImageView(context, attr) {

    private var radius = 0f
    private val clipPath = Path()
    private val rect = RectF()

    fun setRadius(radius: Int) {
        setRadius(radius.toFloat())
    }

    fun setRadius(radius: Float) {
        this.radius = radius
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // A radius of zero or less skips clipping entirely and draws like a plain image view.
        if (radius <= 0f) {
            super.onDraw(canvas)
            return
        }
        // clipPath and rect are reused across draws, so nothing is allocated here.
        clipPath.reset()
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW)
        // Restoring to the saved count keeps the clip from affecting anything drawn after the
        // image.
        val count = canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restoreToCount(count)
    }
}
