/*
 * A ConstraintLayout that claims every touch stream passing through it, so ancestors cannot take
 * over gestures that start inside it.
 */
package com.zendenor.base.work.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

class DisallowInterceptView(
    context: Context, attributes: AttributeSet? = null
) : ConstraintLayout(context, attributes) {

    // Keeps ancestors from intercepting any touch that reaches this view.
    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // The request is made again on every event, including the down, because ancestors clear
        // the flag when a new gesture begins.
        requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(event)
    }
}
