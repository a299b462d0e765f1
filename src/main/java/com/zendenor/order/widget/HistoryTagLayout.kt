/*
 * Lays out history tags as tappable chips in wrapping rows, with a divider drawable between items,
 * and forwards each tap to clickTagListener. bind reuses the existing children, appending new
 * chips or hiding surplus ones, rebinds each to a tag and passes the visible ones to addItemView.
 */
package com.zendenor.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zendenor.order.R
import com.zendenor.utils.ui.addItemView
import com.zendenor.utils.ui.drawableFor
import com.zendenor.utils.ui.getViewList
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import kotlin.math.abs

class HistoryTagLayout(
    context: Context,
    attrs: AttributeSet? = null
) :
    FlexboxLayout(context, attrs) {

    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    fun clearViewCache() = viewCache.clear()

    /**
     * Caches a view only when the lookup finds one, so a missing id is searched again on each
     * call; bind neither fills nor clears this cache.
     */
    fun findViewCache(resId: Int): View? {
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById<View>(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }

    private val maxLines = 3

    /**
     * Read when a chip is tapped, not when it is bound, so setting it after bind still takes
     * effect.
     */
    var clickTagListener: ((TagBean) -> Unit)? = null

    init {
        flexDirection = FlexDirection.ROW
        flexWrap = FlexWrap.WRAP
        justifyContent = JustifyContent.FLEX_START
        alignItems = AlignItems.FLEX_START
        setShowDivider(SHOW_DIVIDER_MIDDLE)
        setDividerDrawable(context.drawableFor(R.drawable.flex_divider_w12_h12))
    }

    fun bind(data: List<TagBean>) {
        val viewList = getViewList<View>()
        val newViewList = mutableListOf<View>()
        if (data.isNotEmpty()) {
            // Reuse existing child views: create the missing ones, hide the surplus
            var addCount = data.size - viewList.size
            // For example, 4 tags over 6 children gives -2, and the branch below hides children 5
            // and 4 by counting back from the end; 6 tags over 4 children appends two chips.
            if (addCount > 0) {
                repeat(addCount) {
                    val tv = OrderQueryTagTextView(context)
                    tv.id = View.generateViewId()
                    viewList.add(tv)
                }
            }
            if (addCount < 0) {
                addCount = viewList.size - data.size
                val abs = abs(addCount)
                repeat(abs) {
                    val tv = viewList.getOrNull(viewList.size - 1 - it) ?: return@repeat
                    tv.visibility = View.GONE
                }
            }
            data.forEachIndexed { i, tag ->
                val tv = viewList.get(i) as OrderQueryTagTextView
                tv.bind(tag.name)
                // The listener is replaced on each bind so that a reused chip reports its new tag,
                // not the one it showed before.
                tv.setOnClickListener {
                    clickTagListener?.invoke(tag)
                }
                tv.visibility = View.VISIBLE
                newViewList.add(tv)
            }
        }
        // With empty data no child is hidden or rebound, and addItemView receives an empty list.
        addItemView(newViewList)
    }

}
