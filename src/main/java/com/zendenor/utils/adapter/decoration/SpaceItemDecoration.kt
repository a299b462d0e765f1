/*
 * Sets per-item spacing in dp in one of two modes. Without gridSpanCount every item gets the four
 * side values. With a positive gridSpanCount, the side values are ignored and the grid gap split
 * is used instead. The class is open so subclasses can reuse either mode.
 */
package com.zendenor.utils.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 每个 item 四周的间距(dp)。
 * 指定 [gridSpanCount] 时为网格间距：列之间 [horizontalTopSpace]，行之间 [verticalSpace]。
 */
open class SpaceItemDecoration(
    private val left: Int = 0,
    private val top: Int = left,
    private val right: Int = left,
    private val bottom: Int = left,
    private val gridSpanCount: Int = 0,
    private val horizontalTopSpace: Int = 0,
    private val verticalSpace: Int = 0,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.positionOf(view)
        if (position == RecyclerView.NO_POSITION) return
        // Grid mode overwrites all four sides, so left/top/right/bottom have no effect here.
        if (gridSpanCount > 0) {
            val column = position % gridSpanCount
            val space = horizontalTopSpace.dpPx()
            // horizontalTopSpace is the column gap. With 2 columns and 20 px, column 0 gets 0/10
            // and column 1 gets 10/0.
            outRect.left = column * space / gridSpanCount
            outRect.right = space - (column + 1) * space / gridSpanCount
            // verticalSpace goes above every row but the first, and bottom is cleared, so no gap
            // trails the last row.
            outRect.top = if (position >= gridSpanCount) verticalSpace.dpPx() else 0
            outRect.bottom = 0
        } else {
            // Because top, right and bottom default to left, SpaceItemDecoration(8) gives 8 dp on
            // all sides.
            outRect.set(left.dpPx(), top.dpPx(), right.dpPx(), bottom.dpPx())
        }
    }
}
