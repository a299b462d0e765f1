/*
 * Pages a home menu: each page's item is a whole list of HomeMenuAuthBean. Pages are built in code
 * as ItemMenuView instead of being inflated from a layout, and binding hands that list to the view
 * to lay out.
 */
package com.zendenor.scaffold.adapter

import android.content.Context
import android.view.ViewGroup
import com.zendenor.scaffold.bean.HomeMenuAuthBean
import com.zendenor.scaffold.widget.ItemMenuView
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class MenuPagerAdapter(context: Context) : SingleAdapterAbs<List<HomeMenuAuthBean>>(context) {
    override fun MyBaseViewHolder<List<HomeMenuAuthBean>>.initHolder() = Unit

    override fun MyBaseViewHolder<List<HomeMenuAuthBean>>.bindHolder(t: List<HomeMenuAuthBean>, pos: Int, payload: String?) {
        (itemView as ItemMenuView).bind(t)
    }

    override fun createItemView(): ItemMenuView {
        return ItemMenuView(context).apply {
            // MATCH_PARENT on both sides makes each menu page fill the pager.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
