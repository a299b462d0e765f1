/*
 * Builds the list for a more-actions popup from two delegates. Entries whose isSpace is true are
 * claimed by SpaceDelegate, which draws a thin coloured spacer. The click handler given to the
 * adapter is passed only to MoreActionDelegate, so spacer rows get no click handling here.
 */
package com.zendenor.base.work.order.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.zendenor.base.work.order.R
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp2px

/**
 * 更多操作弹窗的列表: 操作项、取消项, 以及两者之间的间隔
 */
class MoreActionAdapter(
    context: Context,
    private val click: MoreActionEntity.() -> Unit
) : MyBaseAdapter<MoreActionEntity>(context) {

    override fun addDelegate(): List<ItemViewDelegate<MoreActionEntity>> =
        listOf(MoreActionDelegate(click), SpaceDelegate())

    /**
     * 操作项与取消项之间的间隔
     */
    private class SpaceDelegate : ItemViewDelegate<MoreActionEntity>() {

        override fun isForViewType(t: MoreActionEntity, position: Int): Boolean = t.isSpace

        override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<MoreActionEntity> {
            val view = View(context).apply {
                // The spacer is a plain full-width View 8dp high, created in code with no layout
                // inflation.
                layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp2px(8))
                setBackgroundResource(R.color.base_wo_space_color)
            }
            return object : MyBaseViewHolder<MoreActionEntity>(view) {
                /**
                 * There is nothing to display, so bind only records the item and position on the
                 * holder.
                 */
                override fun bind(t: MoreActionEntity, position: Int, payload: String?) {
                    bean = t
                    pos = position
                }
            }
        }
    }
}
