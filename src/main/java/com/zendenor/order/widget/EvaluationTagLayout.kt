/*
 * Shows evaluation tags as selectable chips that wrap across rows. A Flow helper is added once in
 * init and arranges the chips. bind reuses existing children, creating or hiding views to match
 * the list, rebinds each to a tag and hands the visible ones to addItemViewInFlow. selectTag then
 * reads back the ids of the chips currently selected.
 */
package com.zendenor.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import com.zendenor.order.bean.EvaluateTagBean
import com.zendenor.utils.app.dp
import com.zendenor.utils.ui.addItemViewInFlow
import com.zendenor.utils.ui.getViewList
import kotlin.math.abs

class EvaluationTagLayout(
    context: Context,
    attrs: AttributeSet? = null
) :
    ConstraintLayout(context, attrs) {

    @JvmField
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    fun clearViewCache() = viewCache.clear()

    /**
     * Returns a cached view for the id, or else looks it up and caches it only when found, so a
     * missing id is searched again on each call; bind does not update this cache.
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

    private var tagViews: List<EvaluationTagTextView>? = null

    /**
     * Null until the first bind. The sequence is lazy, so selection is read when it is iterated,
     * not when the property is read; a chip with no tag yields an empty string.
     */
    val selectTag: Sequence<String>?
        get() = tagViews?.asSequence()?.filter { it.isSelected }?.map { it.tag?.toString() ?: "" }

    /**
     * The zero bias left-aligns the rows, with 8dp gaps both ways, and a chain wraps to a new row
     * when it runs out of width.
     */
    private val flowDelegate by lazy {
        Flow(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val gap = 8
            setHorizontalGap(dp(gap))
            setOrientation(Flow.HORIZONTAL)
            setVerticalGap(dp(gap))
            setHorizontalBias(0f)
            setWrapMode(Flow.WRAP_CHAIN)
            setHorizontalStyle(Flow.CHAIN_PACKED)
        }
    }

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        addView(flowDelegate)
    }

    private var tags: List<EvaluateTagBean>? = null

    fun bind(list: List<EvaluateTagBean>) {
        tags = list
        val newCacheList = mutableListOf<EvaluationTagTextView>()
        val viewList = getViewList<View>()
        if (list.isNotEmpty()) {
            // Reuse existing child views: create the missing ones, hide the surplus
            var addCount = list.size - viewList.size
            // For example, 5 tags over 3 children gives 2, so two chips are appended; 3 tags over
            // 5 children gives -2, and the branch below hides the last two children.
            if (addCount > 0) {
                repeat(addCount) {
                    val tv = EvaluationTagTextView(context)
                    tv.id = View.generateViewId()
                    viewList.add(tv)
                }
            }
            if (addCount < 0) {
                addCount = viewList.size - list.size
                val abs = abs(addCount)
                repeat(abs) {
                    val tv = viewList.getOrNull(viewList.size - 1 - it) ?: return@repeat
                    tv.visibility = View.GONE
                }
            }
            list.forEachIndexed { index, data ->
                val v = viewList.get(index) as EvaluationTagTextView
                // The tag id is stored as the view tag so that selectTag can return it.
                v.tag = data.id
                v.bind(data.label ?: "")
                v.visibility = View.VISIBLE
                newCacheList.add(v)
            }
        }
        tagViews = newCacheList
        // With an empty list no child is hidden or rebound, tagViews becomes empty and the Flow is
        // given an empty list.
        addItemViewInFlow(flowDelegate, tagViews ?: listOf())
    }

}
