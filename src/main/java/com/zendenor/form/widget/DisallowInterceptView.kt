/*
 * Keeps ancestor views from intercepting touches, so this layout's children receive every gesture.
 */
package com.zendenor.form.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

class DisallowInterceptView constructor(
    context: Context, attributes: AttributeSet? = null
) : ConstraintLayout(context, attributes) {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Set before each dispatch, because a parent clears this request when a new gesture
        // starts.
        requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }
}
