/*
 * Inserts a blank gap row. SpaceDelegate claims DelegateSpaceEntity items and builds a full-width
 * View 12 dp tall whose background comes from the resource passed in. Binding does nothing because
 * the row carries no data.
 */
package com.zendenor.user.delegate

import android.view.View
import android.view.ViewGroup
import com.zendenor.user.entity.DelegateSpaceEntity
import com.zendenor.user.entity.MineAdapterEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp

/**
 * spaceColor goes to setBackgroundResource, so it must be a resource id, not a packed ARGB color
 * value.
 */
class SpaceDelegate(private val spaceColor : Int) : MultiAdapterDelegateAbs<MineAdapterEntity>() {

    override fun isForViewType(t: MineAdapterEntity, position: Int): Boolean {
        return t is DelegateSpaceEntity
    }

    override fun MyBaseViewHolder<MineAdapterEntity>.bindHolder(
        t: MineAdapterEntity,
        pos: Int,
        payload: String?
    ) {

    }

    override fun MyBaseViewHolder<MineAdapterEntity>.initHolder() {
    }

    override fun createItemView(): View {
        val v = View(context)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 12.dp)
        v.layoutParams = params
        v.setBackgroundResource(spaceColor)
        return v
    }
}
