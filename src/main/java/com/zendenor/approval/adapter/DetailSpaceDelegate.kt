/*
 * Supplies a blank 10dp separator strip for each DetailSpaceEntity, built in code instead of from
 * a layout resource. The colour is read from the spaceColor callback once, when each view is
 * created.
 */
package com.zendenor.approval.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.approval.entity.DetailSpaceEntity
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp

internal class DetailSpaceDelegate(private val spaceColor:() -> Int) : MultiAdapterDelegateAbs<AdapterInf>() {
    override fun isForViewType(t: AdapterInf, position: Int) = t is DetailSpaceEntity

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {

    }

    override fun createItemView(): View {
        return View(context).also {
            // Negative start and end margins pull the strip 16dp outward past each side of its
            // slot.
            val marginDp = -dp(16)
            // Full width; height is a fixed 10dp.
            it.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,dp(10)).apply {
                marginStart = marginDp
                marginEnd = marginDp
            }
            it.setBackgroundColor(spaceColor())
        }
    }

    /**
     * Empty because the strip carries no data; a new spaceColor result shows only on newly created
     * views.
     */
    override fun MyBaseViewHolder<AdapterInf>.bindHolder(t: AdapterInf, pos: Int, payload: String?) {

    }
}
