/*
 * Shows one statistic as a single row, with the title followed by the number, both in 12sp text,
 * and runs the bound item's action when the row is clicked. bind stores the item so that the click
 * handler registered in init can reach it later.
 */
package com.zendenor.user.widget

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.user.R
import com.zendenor.utils.app.color
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setTriggerDelay

internal class HorizontalText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Stays null until bind is called, so any click before then does nothing.
     */
    private var data: UserStatisticsData? = null

    private val numView by lazy {
        TextView(context).apply {
            setTextSize(12f)
            setGravity(Gravity.CENTER_VERTICAL)
            setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            setTextColor(color(R.color.c15))
            setMaxLines(1)
            setEllipsize(TextUtils.TruncateAt.END)
            setPadding(4.dp, 0, 0, 0)
        }
    }

    private val titleView by lazy {
        TextView(context).apply {
            setGravity(Gravity.CENTER_VERTICAL)
            setPadding(4.dp, 0, 0, 0)
            setTextSize(12f)
            setTextColor(color(R.color.c15))
            setEllipsize(TextUtils.TruncateAt.END)
            setMaxLines(1)
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // Adding the title before the number puts the title on the left. These calls also create
        // the lazy views.
        addView(titleView)
        addView(numView)
        setTriggerDelay(600)
        safeClick {
            data?.action?.invoke()
        }
    }

    /**
     * Can be called again to rebind, and later clicks then use the action of the newest item.
     */
    fun bind(data: UserStatisticsData) {
        this.data = data
        numView.text = data.value.toString()
        titleView.text = data.title
    }
}
