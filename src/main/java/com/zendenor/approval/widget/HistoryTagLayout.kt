/*
 * Shows a wrapping row of clickable tag views, one per TagBean, and reuses its existing children
 * across calls to bind. Each bind call grows or trims the child list to the data size. It then
 * rebinds the text and click callback of the views it keeps and passes those views, in data order,
 * to addItemView. clickTagListener is read only when a tag is clicked, so it can be set before or
 * after bind.
 */
package com.zendenor.approval.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zendenor.base.R
import com.zendenor.utils.ui.addItemView
import com.zendenor.utils.ui.getDrawable as getDrawableRes
import com.zendenor.utils.ui.getViewList
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import kotlin.math.abs

class HistoryTagLayout(context: Context, attr: AttributeSet? = null) :
    FlexboxLayout(context, attr) {

    var clickTagListener: ((TagBean) -> Unit)? = null

    private val maxLines: Int = 3

    init {
        flexDirection = FlexDirection.ROW
        flexWrap = FlexWrap.WRAP
        justifyContent = JustifyContent.FLEX_START
        alignItems = AlignItems.FLEX_START
        setShowDivider(SHOW_DIVIDER_MIDDLE)
        setDividerDrawable(context.getDrawableRes(R.drawable.flex_divider_w12_h12))
    }

    /**
     * Example: with 5 children and 2 beans, needNewChild is -3, so the children at indices 4, 3
     * and 2 are set to GONE and only the first two are rebound. With no data, an empty list goes
     * to addItemView and the method returns before any child's visibility changes.
     */
    fun bind(data: List<TagBean>) {
        val childList = getViewList<View>()
        val resultList = arrayListOf<View>()
        if (data.isEmpty()) {
            addItemView(resultList)
            return
        }
        val needNewChild = data.size - childList.size
        // Create missing tag views
        if (needNewChild > 0) {
            repeat(needNewChild) {
                val tagView = OrderQueryTagTextView(context)
                tagView.id = View.generateViewId()
                childList.add(tagView)
            }
        }
        // Hide surplus tag views from the end
        if (needNewChild < 0) {
            repeat(abs(needNewChild)) { index ->
                childList.getOrNull(childList.size - 1 - index)?.visibility = View.GONE
            }
        }
        data.forEachIndexed { index: Int, bean: TagBean ->
            val view = childList[index] as OrderQueryTagTextView
            view.bind(bean.name)
            view.setOnClickListener {
                clickTagListener?.invoke(bean)
            }
            view.visibility = View.VISIBLE
            resultList.add(view)
        }
        addItemView(resultList)
    }

}
