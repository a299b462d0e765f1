/*
 * An EditText that stops its parent from taking touches from ACTION_DOWN until ACTION_UP, so its
 * own text can scroll inside a scrolling parent.
 */
package com.zendenor.base.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatEditText

class ScrollEditText(context: Context, attr: AttributeSet? = null) : AppCompatEditText(context, attr) {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Only exact DOWN and UP actions change the claim, and every event still goes to the
        // superclass.
        if (MotionEvent.ACTION_DOWN == event.action) parent.requestDisallowInterceptTouchEvent(true)
        else if (MotionEvent.ACTION_UP == event.action) parent.requestDisallowInterceptTouchEvent(false)
        return super.onTouchEvent(event)
    }
}
