/*
 * A pie chart that swaps in CustomPieChartRenderer for drawing and settles touch handling with its
 * parent, so a scrolling container does not take over a horizontal rotation drag. downPoint and
 * rotating hold the state of the current gesture and are reset on each down event.
 */
package com.zendenor.base.work.order.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PointF
import android.util.AttributeSet
import android.view.MotionEvent
import com.github.mikephil.charting.charts.PieChart
import kotlin.math.abs

class CustomPieChart(context: Context, attr: AttributeSet? = null) :
    PieChart(context, attr) {
    private var rotating = false
    private val downPoint = PointF()

    override fun init() {
        super.init()
        // Assigned after super.init so that it replaces the renderer the base chart creates there.
        mRenderer = CustomPieChartRenderer(this, mAnimator, mViewPortHandler)
    }

    // Once a horizontal drag starts rotating the chart, keep the parent from intercepting it.
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(evt: MotionEvent): Boolean {
        when (evt.action) {
            MotionEvent.ACTION_DOWN -> {
                downPoint.x = evt.x
                downPoint.y = evt.y
                rotating = false
            }

            MotionEvent.ACTION_MOVE -> {
                // Example: a down at x=100 followed by a move to x=136 is 36 px away, past the 35
                // px threshold, so rotating latches true and stays true for the rest of the
                // gesture even if x comes back. Vertical movement alone never trips the threshold.
                // With rotation disabled, the parent is always allowed to intercept.
                if (isRotationEnabled && (rotating || abs(evt.x - downPoint.x) > 35)) {
                    rotating = true
                    parent.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        // The base chart still receives every event, so its own gesture handling runs whatever
        // choice was made above.
        return super.onTouchEvent(evt)
    }
}
