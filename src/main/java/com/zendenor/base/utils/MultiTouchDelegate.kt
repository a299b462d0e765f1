package com.zendenor.base.utils

import android.graphics.Rect
import android.view.MotionEvent
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup

/**
 * @param dx Expand bounds horizontally by this many pixels.
 * @param dy Expand bounds vertically by this many pixels.
 */
fun View.expand(
    dx: Int,
    dy: Int,
) {
    // Same margin on opposite sides: dx=10 widens the area by 20 pixels in total.
    expand(dx, dy, dx, dy)
}

/**
 * @param left   Expand bounds left by this many pixels.
 * @param top    Expand bounds top by this many pixels.
 * @param right  Expand bounds right by this many pixels.
 * @param bottom Expand bounds bottom by this many pixels.
 */
fun View.expand(
    left: Int,
    top: Int,
    right: Int,
    bottom: Int,
) {
    // A view without a ViewGroup parent is left unchanged.
    val parentView = (parent as? ViewGroup) ?: return
    // A delegate the parent already has is kept. If it is not a MultiTouchDelegate, the bounds are
    // never recorded.
    if (parentView.touchDelegate == null) {
        parentView.touchDelegate = MultiTouchDelegate(delegateView = this)
    }
    // Posted so the bounds are measured after layout.
    post {
        updateDelegateBounds(parentView, this,
            top,
            bottom,
            left,
            right
        )
    }
}
private fun updateDelegateBounds(
    parentView: ViewGroup,
    targetView: View,
    top: Int,
    bottom: Int,
    left: Int,
    right: Int
) {
    val bounds = Rect()
    // Parent coordinates, the same space as the events the parent's delegate receives. A view at
    // (10,10)-(50,50) with 20 on every side becomes (-10,-10)-(70,70).
    parentView.getDescendantRect(targetView, bounds)
    bounds.top -= top
    bounds.bottom += bottom
    bounds.left -= left
    bounds.right += right

    (parentView.touchDelegate as? MultiTouchDelegate)?.delegateViewMap?.put(targetView, bounds)
}

private class MultiTouchDelegate(bound: Rect? = null, delegateView: View) : TouchDelegate(bound, delegateView) {

    val delegateViewMap = mutableMapOf<View, Rect>()

    private var lastTouchedView: View? = null

    private fun findDelegateViewUnder(x: Int, y: Int): View? {
        // Where bounds overlap, the first matching entry in iteration order wins.
        for ((delegateView, bounds) in delegateViewMap) {
            if (bounds.contains(x, y)) {
                return delegateView
            }
        }
        return null
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        var hit = false
        val x = event.x.toInt()
        val y = event.y.toInt()
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchedView = findDelegateViewUnder(x, y)
            }
            MotionEvent.ACTION_CANCEL -> {
                lastTouchedView = null
            }
        }

        // The view chosen on DOWN gets the rest of the gesture, even outside its bounds.
        val delegateView = lastTouchedView
        if (delegateView != null){
            // Moved to the view's centre so the view treats the touch as inside itself.
            event.setLocation(delegateView.width / 2f, delegateView.height / 2f)
            hit = delegateView.dispatchTouchEvent(event)
        }


        return hit
    }
}

/**
 * [descendant] 在本 ViewGroup 坐标系中的区域
 */
private fun ViewGroup.getDescendantRect(descendant: View, out: Rect) {
    out.set(0, 0, descendant.width, descendant.height)
    offsetDescendantRectToMyCoords(descendant, out)
}
