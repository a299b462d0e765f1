/*
 * Vertical LinearLayout that rebuilds all of its children on every bind, adding one styled
 * TextView per string.
 */
package com.zendenor.vehicle.apply.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.utils.app.color
import com.zendenor.utils.app.dp
import com.zendenor.vehicle.apply.R

/**
 * 竖排的多行文字，每条记录一行；没有记录时显示[emptyText]
 */
class VerticalTextViews(
    context: Context,
    attr: AttributeSet? = null,
) : LinearLayout(context, attr) {

    init {
        orientation = VERTICAL
    }

    fun bind(list: List<String>, emptyText: String) {
        // Old rows are removed first, so repeated binds replace the rows instead of appending to
        // them.
        removeAllViews()
        // An empty list becomes a single row that shows emptyText, so the view never ends up
        // blank.
        list.ifEmpty { listOf(emptyText) }.forEach {
            addView(TextView(context).apply {
                text = it
                textSize = 14f
                setTextColor(context.color(R.color.c4))
                setPadding(0, 4.dp, 0, 4.dp)
            })
        }
    }
}
