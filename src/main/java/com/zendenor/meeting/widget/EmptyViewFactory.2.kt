package com.zendenor.meeting.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.zendenor.meeting.R
import com.zendenor.utils.app.colorOf
import com.zendenor.utils.app.dp

private class EmptyViewFactory(private val context: Context) : () -> View {
    override fun invoke(): View {
        // Inflated with a null parent, so no parent layout params apply.
        val inflate = LayoutInflater.from(context).inflate(R.layout.base_room_empty_view, null)
        inflate.setPadding(0, 130.dp, 0, 0)
        // Text styling applies only if the layout root is a TextView; otherwise the view is
        // returned unstyled.
        val textV = inflate as? TextView
        textV?.apply {
            text = "暂无可预订的时段"
            textSize = 14f
            setTextColor(colorOf(R.color.c5))
        }

        return inflate
    }

}
