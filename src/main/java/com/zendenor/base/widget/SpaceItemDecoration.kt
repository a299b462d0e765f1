/*
 * Sets item offsets for a grid. The horizontal space is split between neighbouring columns with no
 * edge margin, a top gap goes on every row except the first, and every item gets the same bottom
 * gap. The column is taken as the adapter position modulo spanCount.
 */
package com.zendenor.base.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格列表的间距
 * @param horizontalSpace 同一行两个条目之间的间距（两侧边缘不留）
 * @param spanCount 列数
 * @param verticalSpace 两行之间的间距（第一行上方不留）
 * @param bottomSpace 每个条目下方的间距
 */
class SpaceItemDecoration(
    private val horizontalSpace: Int,
    private val spanCount: Int,
    private val verticalSpace: Int = 0,
    private val bottomSpace: Int = 0,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Views with no adapter position are skipped. A spanCount of zero or less is also skipped,
        // since the modulo and division below would fail.
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) return
        val column = position % spanCount
        // 每列分到的左右间距之和相同，条目宽度才一致
        outRect.left = column * horizontalSpace / spanCount
        // With horizontalSpace 30 and spanCount 3: column 0 gets left 0 and right 20, column 1
        // gets 10 and 10, column 2 gets 20 and 0. Each gap between neighbours is 30.
        outRect.right = horizontalSpace - (column + 1) * horizontalSpace / spanCount
        outRect.top = if (position >= spanCount) verticalSpace else 0
        outRect.bottom = bottomSpace
    }
}
