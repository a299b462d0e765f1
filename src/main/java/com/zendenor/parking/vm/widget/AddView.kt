/*
 * Builds a centered horizontal row on a bordered background, holding an add icon followed by a
 * 14sp text label from the add_card string resource.
 */
package com.zendenor.parking.vm.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.parking.R
import com.zendenor.utils.app.dp
import com.zendenor.utils.app.getColorCompat
import com.zendenor.utils.widget.AlphaLinearLayout

@SuppressLint("ResourceType")
class AddView(context: Context, attrs: AttributeSet? = null) : AlphaLinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.border_c8_r4)
        addView(ImageView(context).apply {
            // Neither child can be clicked or focused, so touches fall through to this row's own
            // click handling.
            isClickable = false
            isFocusable = false
            setImageResource(R.drawable.ic_default_add)
        }, params)
        addView(TextView(context).apply {
            isClickable = false
            isFocusable = false
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setTextColor(context.getColorCompat(R.color.c4))
            setText(R.string.add_card)
            setPadding(4.dp(), 10.dp(), 0, 10.dp())
        }, params)
    }

    /**
     * This is a getter with no backing field, so init above can use it even though it is declared
     * later, and each child gets its own fresh wrap-content instance.
     */
    private val params get() = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
}
