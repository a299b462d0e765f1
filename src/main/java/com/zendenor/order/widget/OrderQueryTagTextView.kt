/*
 * Shows one short text label as a single-line, fixed-height box with rounded corners and a border,
 * for use inside a FlexboxLayout; the whole style is set once at construction, and bind only
 * replaces the text.
 */
package com.zendenor.order.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.order.R
import com.zendenor.utils.app.dp2px
import com.zendenor.utils.app.dp2pxF
import com.zendenor.utils.app.getResColor
import com.google.android.flexbox.FlexboxLayout

/**
 *@description:自定义标签view
 */
class OrderQueryTagTextView constructor(context: Context, attr: AttributeSet? = null) :
    ClaRoundTextView(context, attr) {

    init {
        // Height is fixed at 32 dp and width wraps the text; these are FlexboxLayout params, so
        // they fit a FlexboxLayout parent.
        layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 32.dp2px())
        setTextSize(14f)
        setPadding(10.dp2px(),6.dp2px(),10.dp2px(),6.dp2px())
        // With maxLines 1, long text ends in an ellipsis instead of overflowing the fixed-height
        // box.
        ellipsize = TextUtils.TruncateAt.END
        maxLines = 1

        setClaBackground(ClaRoundStateType.NORMAL) {
            textColor = getResColor(R.color.c4)
            radius = 4.dp2pxF()
            bgColor = getResColor(R.color.c11)
            borderColor = getResColor(R.color.c8)
            borderWidth = 1.dp2pxF()
        }
    }

    fun bind(s: String) {
        text = s
    }

}
