/*
 * Draws one bottom tab in code: a 24dp icon and an 11sp label, laid out vertically or horizontally
 * as MainTabData says. bind sets the label and keeps the current selection, while select swaps the
 * icon and switches the text color between c1 when selected and c4 otherwise.
 */
package com.zendenor.scaffold.fragment

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendenor.scaffold.R

/**
 * 首页底部tab的视图：图标 + 文字，选中时切换图标和文字颜色
 */
class MainTabView(context: Context) : LinearLayout(context) {

    private val ivIcon = ImageView(context)
    private val tvName = TextView(context)

    init {
        gravity = Gravity.CENTER
        // Converts dp to pixels by screen density and truncates the result: at density 2.75, 24dp
        // becomes 66px.
        val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24f, resources.displayMetrics).toInt()
        addView(ivIcon, LayoutParams(size, size))
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
        tvName.gravity = Gravity.CENTER
        addView(tvName, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun bind(data: MainTabData) {
        orientation = data.orientation
        tvName.text = data.name
        // A null isShowText hides the label, the same as false.
        tvName.visibility = if (data.isShowText == true) View.VISIBLE else View.GONE
        select(isSelected, data)
    }

    fun select(selected: Boolean, data: MainTabData) {
        isSelected = selected
        ivIcon.setImageDrawable(if (selected) data.iconSelect else data.iconNormal)
        tvName.setTextColor(ContextCompat.getColor(context, if (selected) R.color.c1 else R.color.c4))
    }
}
