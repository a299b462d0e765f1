/*
 * Spaces a list with separate start and end edges plus an inter-item gap, all in dp. The extra
 * left and top values are added to every item. In vertical lists the edges apply to every item's
 * sides; in horizontal lists they apply only to the first and last items.
 */
package com.zendenor.utils.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 列表间距(dp)：item 之间 [space]，列表起始边 [leftEdge]，结束边 [rightEdge]，
 * 另外每个 item 左侧加 [left]、顶部加 [top]
 */
class SpaceItemDecoration3(
    private val space: Int = 0,
    private val leftEdge: Int = 0,
    private val rightEdge: Int = 0,
    private val left: Int = 0,
    private val top: Int = 0,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.positionOf(view)
        if (position == RecyclerView.NO_POSITION) return
        val first = position == 0
        // False for every item when there is no adapter, because lastPosition is then -1.
        val last = position == parent.lastPosition()
        if (parent.isVerticalList()) {
            // In vertical lists each row gets both edges, so the whole column is inset from the
            // sides.
            outRect.left = leftEdge.dpPx() + left.dpPx()
            outRect.right = rightEdge.dpPx()
            // For example, with space = 8 and top = 2 the first item gets 2 dp on top and the
            // others get 10 dp.
            outRect.top = (if (first) 0 else space.dpPx()) + top.dpPx()
        } else {
            // For example, with leftEdge = 16 and space = 8 the first item starts 16 dp in and
            // every later one 8 dp after its neighbour.
            outRect.left = (if (first) leftEdge.dpPx() else space.dpPx()) + left.dpPx()
            // rightEdge is added only after the last item, so the scroll ends with that margin;
            // the bottom is never set.
            outRect.right = if (last) rightEdge.dpPx() else 0
            outRect.top = top.dpPx()
        }
    }
}
