/*
 * Sets horizontal item spacing in a RecyclerView: 4dp on each inner side, so neighbours end up 8dp
 * apart, and 12dp at the outer edge of the first and last item.
 */
package com.zendenor.meeting.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.utils.app.dp

/**
 * 横向日期列表的间距：条目之间 8dp，首尾 12dp
 */
class DayItemDecoration2 : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        outRect.left = if (pos == 0) 12.dp else 4.dp
        // With one item (count 1, pos 0), both sides get 12dp; a view with no adapter position
        // (-1) gets 4dp on both sides.
        outRect.right = if (pos == count - 1) 12.dp else 4.dp
    }
}
