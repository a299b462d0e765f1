/*
 * Adds a dp gap after every item on the trailing side of the scroll axis, the last item included.
 */
package com.zendenor.utils.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 每个 item 之后(纵向列表为底部，横向列表为右侧)的间距(dp)，包括最后一个
 */
class SpaceItemDecoration4(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.positionOf(view) == RecyclerView.NO_POSITION) return
        if (parent.isVerticalList()) outRect.bottom = space.dpPx() else outRect.right = space.dpPx()
    }
}
