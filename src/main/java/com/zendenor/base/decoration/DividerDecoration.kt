/*
 * Draws the given drawable as the divider between the items of a vertical RecyclerView list.
 */
package com.zendenor.base.decoration

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.DividerItemDecoration

/**
 * 纵向列表项之间画 [divider]
 */
class DividerDecoration(context: Context, divider: Drawable) : DividerItemDecoration(context, VERTICAL) {
    init {
        setDrawable(divider)
    }
}
