/*
 * Splits a dp gap between the columns of a grid so that outer edges get none. It adds the same gap
 * above every row after the first. Each item's column comes from its adapter position modulo
 * spanCount.
 */
package com.zendenor.utils.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 网格列表中列与列、行与行之间的间距(dp)，四周不留白
 */
class GridSpacingItemDecoration(
    private val spanCount: Int,
    private val spacing: Int,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.positionOf(view)
        // The spanCount check guards the modulo and divisions below against zero.
        if (position == RecyclerView.NO_POSITION || spanCount <= 0) return
        // The column matches the on-screen column only when every item takes one span.
        val column = position % spanCount
        val space = spacing.dpPx()
        // For 3 columns and a 30 px gap, the left/right pairs are 0/20, 10/10 and 20/0.
        // Neighbouring insets then sum to 30, and the outer edges stay at 0.
        outRect.left = column * space / spanCount
        outRect.right = space - (column + 1) * space / spanCount
        // The first spanCount items form the first row and get no top inset; the bottom is never
        // set.
        if (position >= spanCount) outRect.top = space
    }
}
