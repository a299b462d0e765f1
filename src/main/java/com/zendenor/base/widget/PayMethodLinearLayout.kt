/*
 * Builds one horizontal row for a payment method: a title with a leading icon, and a check mark at
 * the end. bind fills the row and stores the PayMethod. Assigning isCheck swaps the check image.
 */
package com.zendenor.base.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendenor.base.R
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.getAppColor

/**
 * 支付方式
 */

internal class PayMethodLinearLayout(
    context: Context,
    attr: AttributeSet? = null
) : LinearLayout(context, attr) {

    private val tv = TextView(context).apply {
        textSize = 16f
        gravity = Gravity.CENTER_VERTICAL
        setTextColor(getAppColor(R.color.c4))
        compoundDrawablePadding = 8.dp2px()

    }

    private val imageview = ImageView(context).apply {
        setLayoutParams(LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // This sets the gravity of the enclosing row, not of the ImageView.
        this@PayMethodLinearLayout.gravity = Gravity.CENTER_VERTICAL

    }

    var payMethod: PayMethod? = null

    var isCheck: Boolean? = null
        set(value) {
            field = value

            // The setter reads isCheck after storing it, so the new value decides. Only true shows
            // the check; false or null shows a transparent image.
            imageview.setImageResource(
                if (isCheck == true) R.drawable.svg_select_checked
                else android.R.color.transparent
            )
        }

    init {
        orientation = HORIZONTAL
        // Gives the row 16dp margins on the start, end and bottom, and none on top.
        layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                setMargins(16.dp2px(), 0, 16.dp2px(), 16.dp2px())
            }
        // Zero width with weight 1 lets the title fill the leftover space, which pushes the image
        // to the far end.
        addView(tv, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(imageview)
    }


    fun bind(
        title: String,
        res: Int,
        isCheck: Boolean,
        payMethod: PayMethod,
    ) {
        this.payMethod = payMethod
        tv.text = title
        tv.setCompoundDrawablesRelativeWithIntrinsicBounds(res, 0, 0, 0)
        // Goes through the setter, so bind also refreshes the check image.
        this.isCheck = isCheck
    }

}
