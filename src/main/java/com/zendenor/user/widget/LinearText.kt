/*
 * Shows one statistic as a centered column, with a bold 16sp number above a smaller title, and
 * runs the bound item's action on click. State flows one way: bind saves the item and fills both
 * texts, and the click listener set in init reads the saved item.
 */
package com.zendenor.user.widget

import android.content.Context
import android.graphics.Typeface
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.base.utils.expand
import com.zendenor.user.R
import com.zendenor.utils.app.color
import com.zendenor.utils.app.dp

internal class LinearText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    /**
     * Stays null before bind, so an early click invokes nothing.
     */
    private var data: UserStatisticsData? = null

    private val numView by lazy {
        TextView(context).apply {
            setTextSize(16f)
            setGravity(Gravity.CENTER)
            setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            setTextColor(color(R.color.black))
            setMaxLines(1)
            setEllipsize(TextUtils.TruncateAt.END)
        }
    }
    private val titleView by lazy {
        TextView(context).apply {
            setGravity(Gravity.CENTER)
            setPadding(0, 4.dp, 0, 0)
            setTextSize(12f)
            setTextColor(color(R.color.c4))
            setEllipsize(TextUtils.TruncateAt.END)
            setMaxLines(1)
        }
    }

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        // The number is added first so it sits above the title, and the title's 4dp top padding
        // spaces the two apart.
        addView(numView)
        addView(titleView)
        expand(15.dp, 15.dp)
        setOnClickListener { data?.action?.invoke() }
    }

    fun bind(data: UserStatisticsData) {
        this.data = data
        numView.text = data.value.toString()
        titleView.text = data.title
    }
}
