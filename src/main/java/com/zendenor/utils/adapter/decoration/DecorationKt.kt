/*
 * Helpers shared by the item decorations in this package. They convert dp to px with a zero
 * shortcut, read the list orientation, and look up adapter positions and the last index.
 */
package com.zendenor.utils.adapter.decoration

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils

/**
 * 间距均以 dp 为单位
 */
internal fun Int.dpPx(): Int = if (this == 0) 0 else SizeUtils.dp2px(this.toFloat())

/**
 * True for a vertical LinearLayoutManager or GridLayoutManager, and also when the layout manager
 * is null or not linear, so callers treat those lists as vertical.
 */
internal fun RecyclerView.isVerticalList(): Boolean =
    (layoutManager as? LinearLayoutManager)?.orientation != RecyclerView.HORIZONTAL

internal fun RecyclerView.positionOf(view: View): Int = getChildAdapterPosition(view)

/**
 * Returns -1 when there is no adapter or it is empty, so it never equals a real position.
 */
internal fun RecyclerView.lastPosition(): Int = (adapter?.itemCount ?: 0) - 1

internal fun RecyclerView.spanCountOrOne(): Int = (layoutManager as? GridLayoutManager)?.spanCount ?: 1
