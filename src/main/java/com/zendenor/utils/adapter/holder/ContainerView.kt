/*
 * FrameLayout used as a row container that is neither focusable nor clickable, and that rewrites
 * any layout params it gets so it spans the full row width.
 */
package com.zendenor.utils.adapter.holder

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.flexbox.FlexboxLayoutManager

internal class ContainerView(context: Context) : FrameLayout(context) {

    init {
        isFocusable = false
        isClickable = false
    }

    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(when (params) {
            is FlexboxLayoutManager.LayoutParams -> {
                // In a flexbox list, wrapping before and growing makes the container start its own
                // line and fill it.
                params.isWrapBefore = true
                params.flexGrow = 1f
                params
            }

            null -> ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            else -> {
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params
            }
        })
    }
}
