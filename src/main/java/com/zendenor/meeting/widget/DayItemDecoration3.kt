/*
 * Gives every grid cell the same inset, so neighbouring cells sit 6dp apart horizontally and 8dp
 * vertically.
 */
package com.zendenor.meeting.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.utils.app.dp

/**
 * 七列日期网格的间距
 */
class DayItemDecoration3 : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(3.dp, 4.dp, 3.dp, 4.dp)
    }
}
