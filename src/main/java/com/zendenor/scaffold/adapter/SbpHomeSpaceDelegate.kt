/*
 * Makes plain Views that act as spacers between rows. Their height and background color come from
 * each SbpHomeSpaceEntity at bind time, so one holder can serve spacers of any size.
 */
package com.zendenor.scaffold.adapter

import android.view.View
import android.view.ViewGroup
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.scaffold.bean.SbpHomeSpaceEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class SbpHomeSpaceDelegate() : MultiAdapterDelegateAbs<SbpHomeAdapterInf>() {

    override fun createItemView(): View {
        return View(context)
    }

    /**
     * Nothing to set up here, since all sizing and coloring happens per bind.
     */
    override fun MyBaseViewHolder<SbpHomeAdapterInf>.initHolder() {}

    override fun MyBaseViewHolder<SbpHomeAdapterInf>.bindHolder(
        t: SbpHomeAdapterInf,
        pos: Int,
        payload: String?
    ) {
        (bean as? SbpHomeSpaceEntity)?.also {
            // Existing params are reused when present, otherwise match_parent by wrap_content is
            // created. Reassigning layoutParams requests a new layout, so a recycled spacer takes
            // the new height.
            itemView.layoutParams =
                (itemView.layoutParams ?: ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )).apply {
                    height = it.height
                }
            // The color is set on every bind so a recycled spacer never keeps a previous row's
            // color.
            itemView.setBackgroundColor(it.bgColor)
        }
    }

    override fun isForViewType(t: SbpHomeAdapterInf, position: Int): Boolean {
        return t is SbpHomeSpaceEntity
    }
}
