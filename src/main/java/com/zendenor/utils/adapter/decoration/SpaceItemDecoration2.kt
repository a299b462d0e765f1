/*
 * Puts a dp gap before every item except the first, on the leading side of the scroll axis. As a
 * result, gaps appear only between neighbours.
 */
package com.zendenor.utils.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 相邻 item 之间的间距(dp)，首尾不加
 */
class SpaceItemDecoration2(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.positionOf(view)
        // This one check skips both the first item (0) and detached views (NO_POSITION is -1).
        if (position <= 0) return
        if (parent.isVerticalList()) outRect.top = space.dpPx() else outRect.left = space.dpPx()
    }
}
