/*
 * Computes the vertical scroll offset from per-position item heights cached while laying out,
 * summing the heights of all items above the first visible one.
 */
package com.zendenor.base.utils

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 按已布局过的每项实际高度计算纵向滚动偏移，项高度不一时 computeVerticalScrollOffset 也准确
 */
class OffsetLinearLayoutManager(context: Context) : LinearLayoutManager(context) {

    /** 位置 -> 该项高度 */
    private val heightMap = mutableMapOf<Int, Int>()

    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        recordHeights()
    }

    private fun recordHeights() {
        for (i in 0 until childCount) {
            val view = getChildAt(i) ?: continue
            // Entries are overwritten but never removed, so a position keeps its last recorded
            // height.
            heightMap[getPosition(view)] = view.height
        }
    }

    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        if (childCount == 0) return 0
        // Heights are recorded again here because scrolling can attach new children without a full
        // layout pass.
        recordHeights()
        val firstPosition = findFirstVisibleItemPosition()
        val firstView = findViewByPosition(firstPosition) ?: return 0
        // For example, first visible position 3 at top -20, with cached heights 100, 120 and 80,
        // gives 20 + 300 = 320; positions never laid out add 0.
        var offset = -firstView.top
        for (i in 0 until firstPosition) {
            offset += heightMap[i] ?: 0
        }
        return offset
    }
}
