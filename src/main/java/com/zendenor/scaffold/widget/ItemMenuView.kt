/*
 * Shows one page of home menu entries as HomeMenuSubTextView children, laid out by a Flow helper
 * from the inflated layout. bind reuses the sub-views that getViewList returns and creates more
 * when there are fewer views than items. It binds each item to the view at the same index and
 * removes child sub-views not used for the current items. It then attaches any new views and hands
 * their ids, in item order, to the Flow.
 */
package com.zendenor.scaffold.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.zendenor.scaffold.R
import com.zendenor.scaffold.bean.HomeMenuAuthBean
import com.zendenor.utils.ui.findChild
import com.zendenor.utils.ui.getViewList

/**
 * 首页菜单子view区域
 */
class ItemMenuView constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var menuItems: List<HomeMenuAuthBean>? = null

    init {
        inflate(context, R.layout.scaffold_item_menu, this)
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT,
        )
    }

    fun bind(items: List<HomeMenuAuthBean>) {
        menuItems = items
        //获取item的view列表
        val viewList = getViewList<HomeMenuSubTextView>()
        val shownViews = mutableListOf<View>()
        if (items.isNotEmpty()) {
            // This is the difference between the item count and the available views. For example,
            // 6 items with 4 views gives 2 new views, and 3 items with 5 views gives -2 and hides
            // the views at indices 4 and 3.
            val dValue = items.size - viewList.size

            if (dValue > 0) {
                repeat(dValue) {
                    val view = HomeMenuSubTextView(context)
                    val layoutParams = ConstraintLayout.LayoutParams(
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT,
                        ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    )
                    // Each new view takes a quarter of the parent width, which only applies
                    // because its width is MATCH_CONSTRAINT.
                    layoutParams.matchConstraintPercentWidth = 0.25f
                    view.layoutParams = layoutParams
                    // A generated id is needed because the Flow references its views by id.
                    view.id = View.generateViewId()
                    viewList.add(view)
                }
            }
            if (dValue < 0) {
                repeat(kotlin.math.abs(dValue)) { i ->
                    val index = viewList.size - 1 - i
                    if (index >= 0) {
                        viewList[index].visibility = GONE
                    }
                }
            }
            repeat(items.size) {
                val view = viewList[it]
                val data = items[it]
                view.bind(data)
                view.visibility = VISIBLE
                shownViews.add(view)
            }
        }
        //移除不再显示的菜单view
        val containerViewList = children.filter {
            it is HomeMenuSubTextView
        }.toList()
        // Any sub-view child not in shownViews is removed, including views just hidden above; an
        // empty item list removes every sub-view.
        val deleteCount = containerViewList.size - shownViews.size
        if (deleteCount > 0) {
            val needDeleteViewList = containerViewList.filter { it !in shownViews }
            needDeleteViewList.forEach { removeView(it) }
        }
        findChild<Flow>()?.let { flow ->
            val needAddList = shownViews.filter { it !in children }
            needAddList.forEach {
                (it.parent as? ViewGroup)?.removeView(it)
                val currentLayoutParams =
                    it.layoutParams ?: ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                this.addView(it, currentLayoutParams)
            }

            flow.setReferencedIds(shownViews.map { it.id }.toIntArray())
        }
    }
}
