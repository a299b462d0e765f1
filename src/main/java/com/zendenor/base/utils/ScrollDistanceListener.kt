/*
 * Turns every RecyclerView scroll into the current distance divided by scrollHeight, clamped to
 * 0..1, and passes it to block.
 */
package com.zendenor.base.utils

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.max
import kotlin.math.min

class ScrollDistanceListener(
    private val scrollDistance: () -> Int,//当前滚动距离
    private val scrollHeight: Int,//滚动的最大距离
    private val block: (Float) -> Unit//滚动的比例
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val ratio = scrollDistance() / scrollHeight.toFloat()
        // For example, 300 over 200 gives 1.5, which is clamped to 1.
        block(max(0F, min(1F, ratio)))
    }
}
