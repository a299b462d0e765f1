/*
 * Builds the full-screen placeholder view for the error state, a centred 15sp black text view that
 * asks for a retry tap. On each build it also points the layout's error-state click listener at
 * its shared status click listener.
 */
package com.zendenor.base.widget

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.zendenor.base.R
import com.zendenor.utils.app.getCompatColor

internal class ErrorViewFactory(
    private val context: Context,
    private val layout: MultipleStatusLayout,
) : () -> View {
    override fun invoke(): View {
        val view = TextView(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Focusable and clickable, the full-size view consumes taps itself, so touches stop
            // reaching the views beneath it.
            isFocusable = true
            isClickable = true
            gravity = Gravity.CENTER
        }
        // Copies whatever statusClickListener holds at build time, so a tap on this text can
        // trigger the retry.
        layout.errorLayoutClickListener = layout.statusClickListener
        view.text = "数据加载失败，点我重试"
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        view.setTextColor(context.getCompatColor(R.color.black))
        return view
    }
}
