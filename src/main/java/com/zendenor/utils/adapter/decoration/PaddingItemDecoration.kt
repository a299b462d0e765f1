/*
 * Adds dp padding before the first item and after the last item, along the list's scroll axis.
 * Middle items are left untouched.
 */
package com.zendenor.utils.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表首尾的留白(dp)：第一个 item 之前、最后一个 item 之后
 */
class PaddingItemDecoration(private val padding: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.positionOf(view)
        if (position == RecyclerView.NO_POSITION) return
        val vertical = parent.isVerticalList()
        // With a single item, position 0 is also the last one, so both ends get padding.
        if (position == 0) {
            if (vertical) outRect.top = padding.dpPx() else outRect.left = padding.dpPx()
        }
        // With no adapter lastPosition is -1, so only the leading padding can apply.
        if (position == parent.lastPosition()) {
            if (vertical) outRect.bottom = padding.dpPx() else outRect.right = padding.dpPx()
        }
    }
}
