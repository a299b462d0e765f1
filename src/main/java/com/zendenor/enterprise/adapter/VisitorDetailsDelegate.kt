/*
 * Supplies the SpaceEntity rows of the visitor details list. Each row is a full-width View built
 * in code, and its height comes from the item on each bind.
 */
package com.zendenor.enterprise.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.enterprise.entity.SpaceEntity
import com.zendenor.enterprise.entity.VisitorAdapterInf
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 访客详情列表中分隔两组信息的空白
 */
internal class VisitorDetailsDelegate : MultiAdapterDelegateAbs<VisitorAdapterInf>() {

    override fun isForViewType(t: VisitorAdapterInf, position: Int) = t is SpaceEntity

    /**
     * Starts at zero height; bindHolder sets the real one.
     */
    override fun createItemView(): View = View(context).apply {
        layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, 0)
    }

    override fun MyBaseViewHolder<VisitorAdapterInf>.initHolder() {
    }

    override fun MyBaseViewHolder<VisitorAdapterInf>.bindHolder(t: VisitorAdapterInf, pos: Int, payload: String?) {
        // The cast holds because isForViewType accepts only SpaceEntity. padding is used directly
        // as the height in pixels.
        val space = t as SpaceEntity
        itemView.layoutParams = itemView.layoutParams.apply { height = space.padding }
    }
}
