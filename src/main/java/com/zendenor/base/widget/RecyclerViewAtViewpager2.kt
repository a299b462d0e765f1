/*
 * Records each gesture's down point and compares every move against it. The parent is asked to
 * stop intercepting when the vertical offset is at least the horizontal one, and to allow
 * intercepting again once a horizontal drag passes 110 pixels. The event is then dispatched as
 * usual by RecyclerView.
 */
package com.zendenor.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.recyclerview.widget.RecyclerView

import com.zendenor.utils.app.logD

import kotlin.math.abs

class RecyclerViewAtViewpager2(context: Context, attrs: AttributeSet?) :
    RecyclerView(context, attrs) {
    companion object {
        private val TAG = RecyclerViewAtViewpager2::class.java.simpleName
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    var startX = 0
    var startY = 0
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A null event throws here because of the non-null assertion.
        when(ev!!.action){
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x.toInt()
                startY = ev.y.toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                // 计算偏移量x，y
                val x1 = ev.x.toInt()
                val y1 = ev.y.toInt()
                // 偏移量
                val x2 = abs(x1 - startX)
                val y2 = abs(y1 - startY)
                // A horizontal drag of 110 px or less requests nothing, so the state set by the
                // last move stays in force. For example, dx 80 and dy 20 leave the parent
                // unchanged.
                if (x2 > y2) {
                    logD("ACTIONdisX > disY=$y2 disX=$x2",TAG)
                     if (x2 > 110){
                         parent.requestDisallowInterceptTouchEvent(false)
                     }
                } else {
                    // Ties land here, including no movement (dx 0, dy 0), and they block
                    // interception.
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

}
