/*
 * Lets a horizontally scrolling nested child be dragged past its edges, then springs back.
 * Leftover horizontal scroll from the child is divided by dragRatio and applied to this layout's
 * scrollX through the OverScroller. computeScroll applies the scroller's positions and fires the
 * onOverScroll callback when scrollX reaches the threshold during a drag. onStopNestedScroll
 * animates scrollX back to zero, and dispatchTouchEvent keeps ancestors from intercepting
 * horizontal moves.
 */
package com.zendenor.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.OverScroller
import androidx.core.view.NestedScrollingChild
import androidx.core.view.NestedScrollingParent
import kotlin.math.abs

class HorizontalSpringBackLayout(
    context: Context?,
    attrs: AttributeSet?
) :
    FrameLayout(context!!, attrs), NestedScrollingParent, NestedScrollingChild {
    /**
     * 拖动的倍率
     */
    private val dragRatio = 2
    private val overScroller = OverScroller(context)
    /**
     * Threshold for scrollX, in pixels, at which the callback fires; it is 200 until onOverScroll
     * replaces it.
     */
    private var overScroll = 200
    private var callback: (() -> Unit)? = null
    private var lastX: Float? = null
    /**
     * Set when a nested scroll starts and cleared when the callback fires, so the callback runs at
     * most once per gesture.
     */
    private var drag = false
    /**
     * When true, a callback within 1000 ms of the last one is dropped, timed with the shared
     * lastCallTime.
     */
    var limitCall = false
    private val viewCache = mutableMapOf<Int, View>()

    fun onOverScroll(distance: Int, block: () -> Unit) {
        this.overScroll = distance
        this.callback = block
    }

    override fun computeScroll() {
        super.computeScroll()
        if (overScroller.computeScrollOffset()) {
            scrollTo(overScroller.currX, overScroller.currY)
            postInvalidate()
        }
        // This runs on every computeScroll, even when the scroller is idle. drag is cleared before
        // the throttle check, so a dropped call is not retried in that gesture.
        if (scrollX >= this.overScroll) {
            if (drag && callback != null) {
                drag = false
                val time = System.currentTimeMillis()
                if (limitCall) {
                    if (time - lastCallTime < 1000) {
                        return
                    }
                    lastCallTime = time
                }
                callback?.invoke()
            }
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A move of over 5 px since the last event, for example x going from 100 to 94, asks the
        // parent not to intercept. lastX resets on up or cancel so a new touch is not compared
        // with the old one.
        ev?.let { e ->
            lastX?.let { x ->
                if (abs(x - e.x) > 5) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
            when (e.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> lastX = null
                else -> lastX = e.x
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onNestedScroll(
        target: View,
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int
    ) {
        // Only scroll left over at an edge the target can't pass moves this layout. For example,
        // 30 px unconsumed shifts scrollX by 15 in zero time, and computeScroll applies it.
        if (dxUnconsumed > 0 && !target.canScrollHorizontally(1)) {
            // 滚动到右侧边缘了
            overScroller.startScroll(scrollX, 0, dxUnconsumed / dragRatio, 0, 0)
            postInvalidate()
        } else if (dxUnconsumed < 0 && !target.canScrollHorizontally(-1)) {
            // 滚动到左侧边缘了
            overScroller.startScroll(scrollX, 0, dxUnconsumed / dragRatio, 0, 0)
            postInvalidate()
        }
    }

    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int): Boolean {
        // Accepts any axis if the target implements NestedScrollingChild, and arms drag for the
        // callback.
        return (target is NestedScrollingChild).apply {
            if (this) {
                drag = true
            }
        }
    }

    override fun onStopNestedScroll(target: View) {
        // Scrolls from the current scrollX back to 0 over OverScroller's default duration.
        overScroller.startScroll(scrollX, 0, -scrollX, 0)
        postInvalidate()
    }

    override fun isNestedScrollingEnabled() = true

    override fun startNestedScroll(axes: Int): Boolean {
        return true
    }

    override fun getNestedScrollAxes(): Int {
        return 0
    }

    override fun onNestedFling(
        target: View,
        velocityX: Float,
        velocityY: Float,
        consumed: Boolean
    ): Boolean {
        return false
    }

    override fun onNestedPreFling(target: View, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onNestedPreScroll(target: View, dx: Int, dy: Int, consumed: IntArray) {

    }

    override fun onNestedScrollAccepted(
        child: View,
        target: View,
        nestedScrollAxes: Int
    ) {

    }

    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Ids that aren't found are not cached, so they are searched again on each call.
     */
    fun findCachedViewById(viewId: Int): View? {
        var view = viewCache[viewId]
        if (view == null) {
            view = findViewById<View>(viewId)
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view
    }

    companion object {
        /**
         * Shared by every instance, so limitCall throttles all of these layouts together.
         */
        private var lastCallTime = 0L
    }
}
