/*
 * Gives every item the same four-side dp margins, then widens the trailing side of each item
 * except the last. The trailing side is the bottom in vertical lists and the right in horizontal
 * ones. All divider aliases are added together before conversion to px.
 */
package com.zendenor.utils.adapter.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 分隔间距(dp)：[left]、[top]、[right]、[bottom] 为每个 item 的四周间距；
 * 相邻 item 之间再加分隔：纵向列表为 [dividerHeight]([space]、[height]、[h]、[sBottom]、[bottomDivider] 同义)，
 * 横向列表为 [dividerWidth]([space] 同义)
 */
class DividerItemDecoration(
    private val left: Int = 0,
    private val top: Int = 0,
    private val right: Int = 0,
    private val bottom: Int = 0,
    private val space: Int = 0,
    private val dividerHeight: Int = 0,
    private val dividerWidth: Int = 0,
    private val height: Int = 0,
    private val h: Int = 0,
    private val sBottom: Int = 0,
    private val bottomDivider: Int = 0,
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.positionOf(view)
        if (position == RecyclerView.NO_POSITION) return
        // Each side is converted separately, so with all sides 0 the rect starts at zero.
        outRect.set(left.dpPx(), top.dpPx(), right.dpPx(), bottom.dpPx())
        // The last item keeps only the four-side margins, so no gap trails the list. With no
        // adapter lastPosition is -1, and every item gets the divider.
        if (position == parent.lastPosition()) return
        if (parent.isVerticalList()) {
            // The aliases are summed, not chosen. For example, space = 8 and dividerHeight = 2 add
            // 10 dp to the bottom.
            outRect.bottom += (space + dividerHeight + height + h + sBottom + bottomDivider).dpPx()
        } else {
            // Horizontal lists only read space and dividerWidth; the height aliases are ignored
            // here.
            outRect.right += (space + dividerWidth).dpPx()
        }
    }
}
