/*
 * Handles the DelegateMenuEntity items of a multi-type adapter: isForViewType claims them,
 * createItemView builds a MineItemView in code, and bindHolder passes the entity's menuBean to
 * that view.
 */
package com.zendenor.user.adapter

import android.view.ViewGroup
import com.zendenor.user.entity.DelegateMenuEntity
import com.zendenor.user.entity.MineAdapterEntity
import com.zendenor.user.widget.MineItemView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp

internal class MineMenuDelegate : MultiAdapterDelegateAbs<MineAdapterEntity>() {

    /**
     * No per-holder setup is needed, since all the work happens in bindHolder.
     */
    override fun MyBaseViewHolder<MineAdapterEntity>.initHolder() {
    }

    override fun createItemView(): MineItemView {
        return MineItemView(context).apply {
            // Full width with wrapped height, plus a 12 dp bottom margin that spaces consecutive
            // items.
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { bottomMargin = dp(12) }
        }
    }

    override fun isForViewType(
        t: MineAdapterEntity,
        position: Int
    ): Boolean {
        return t is DelegateMenuEntity
    }

    override fun MyBaseViewHolder<MineAdapterEntity>.bindHolder(
        t: MineAdapterEntity,
        pos: Int,
        payload: String?
    ) {
        // A bean that is not a DelegateMenuEntity fails the as? cast below and leaves the view
        // unchanged.
        val mineItemView = itemView as MineItemView
        (bean as? DelegateMenuEntity)?.let { mineItemView.bind(it.menuBean) }
    }

}
