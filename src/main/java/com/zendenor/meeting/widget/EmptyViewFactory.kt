/*
 * Inflates the empty-state view shown when no time slots can be booked, with top padding that
 * moves its content down.
 */
package com.zendenor.meeting.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.zendenor.meeting.R
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.getColorRes

/**
 * 初始化emptyView
 *
 */
internal class EmptyViewFactory(
    private val context : Context
) : ( @JvmSuppressWildcards () -> View) {
    override fun invoke(): View {
        // Inflated with a null parent, so the layout's root layout params are dropped.
        val view: View =
            LayoutInflater.from(context).inflate(R.layout.base_room_empty_view, null).apply {
                setPadding(0, 130.dp, 0, 0)
            }
        (view as? TextView)?.apply {
            this.text = "暂无可预订的时段"
            textSize = 14f
            setTextColor(getColorRes(R.color.c5))
        }
        return view
    }
}
