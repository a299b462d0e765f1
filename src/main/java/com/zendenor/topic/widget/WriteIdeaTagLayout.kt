/*
 * Shows up to ten question tags as a wrapping row of tappable views, reusing the views from
 * getViewList and creating more when there are too few; bind binds each item to a view by index
 * and passes the shown views to addItemView.
 */
package com.zendenor.topic.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zendenor.topic.bean.QuesstionListBean
import com.zendenor.utils.ui.addItemView
import com.zendenor.utils.ui.getViewList
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.JustifyContent
import kotlin.math.abs

class WriteIdeaTagLayout constructor(context: Context, attrs: AttributeSet? = null) : FlexboxLayout(context, attrs) {

    /**
     * 最大显示行数
     */
    private val maxLines = 3

    var clickTagListener: ((item: QuesstionListBean) -> Unit)? = null

    init {
        flexDirection = FlexDirection.ROW
        flexWrap = FlexWrap.WRAP
        justifyContent = JustifyContent.FLEX_START
        alignItems = AlignItems.FLEX_START
        setShowDivider(SHOW_DIVIDER_MIDDLE)
    }

    fun bind(data: List<QuesstionListBean>) {
        // Only the first ten entries are used; with 12 items, indices 0 to 9 are bound.
        val items = if (data.size > 10) data.subList(0, 10) else data
        //缓存的view
        val cacheViewList = getViewList<View>()
        //当前需要展示的view
        val currentViews = mutableListOf<View>()
        if (items.isNotEmpty()) {
            //如果原来的数量不够,则新建补齐
            val diff = items.size - cacheViewList.size
            // After topping up, the local list holds at least items.size views, so indexing it by
            // position below stays in range.
            if (diff > 0) {
                repeat(diff) {
                    cacheViewList.add(OrderQueryTagTextView(context).apply {
                        id = View.generateViewId()
                    }
                    )
                }
            }
            //如果原来数量太多,则多余的隐藏
            if (diff < 0) {
                repeat(abs(diff)) {
                    // Hides from the end: with 5 cached views and 3 items, diff is -2, so indices
                    // 4 then 3 become GONE.
                    val index = cacheViewList.size - 1 - it
                    if (index >= 0) {
                        cacheViewList[index].visibility = View.GONE
                    }
                }
            }
            //依次绑定
            repeat(items.size) {
                val view = cacheViewList[it]
                val item = items[it]
                val tagView = view as OrderQueryTagTextView
                tagView.bind(item.name.orEmpty())
                tagView.setTriggerDelay(600L)
                // 防重复点击
                tagView.setOnClickListener {
                    if (tagView.clickEnable()) {
                        clickTagListener?.invoke(item)
                        tagView.toggleSelected()
                    }
                }
                view.visibility = View.VISIBLE
                currentViews.add(view)
            }

        }
        // Also runs when data is empty, passing an empty list.
        addItemView(currentViews)
    }
}
