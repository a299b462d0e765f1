/*
 * Rectangle banner indicator that, once attached to a window, lifts itself by setting a 120dp
 * bottom margin on its own layout params.
 */
package com.zendenor.scaffold.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.zendenor.utils.app.dpToPx
import com.youth.banner.indicator.RectangleIndicator

class CustomMarginIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RectangleIndicator(context, attrs, defStyleAttr) {
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The cast needs the parent to supply MarginLayoutParams, or it throws; reassigning the
        // params applies the new margin.
        val layoutParams = layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.bottomMargin = 120.dpToPx()
        setLayoutParams(layoutParams)
    }
}
