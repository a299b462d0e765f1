/*
 * Renders blank spacer rows: only BookSuccessAdapterSpaceEntity items match, and each bind sets
 * the view's height to the entity's space or, when that is null, to the config's itemSpace.
 */
package com.zendenor.base.adapter

import android.view.View
import android.view.ViewGroup

import com.zendenor.base.entity.BookSuccessAdapterInf
import com.zendenor.base.entity.BookSuccessAdapterSpaceEntity
import com.zendenor.base.entity.BookSuccessEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class BookSuccessSpaceDelegate(
    private val config: BookSuccessEntity
) : MultiAdapterDelegateAbs<BookSuccessAdapterInf>() {

    override fun createItemView(): View {
        // Every bind replaces the height.
        return View(context).apply { layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT) }
    }

    /**
     * No click view is registered here, unlike the button delegate.
     */
    override fun MyBaseViewHolder<BookSuccessAdapterInf>.initHolder() {
    }

    override fun MyBaseViewHolder<BookSuccessAdapterInf>.bindHolder(
        item: BookSuccessAdapterInf,
        position: Int,
        payload: String?
    ) {
        (bean as? BookSuccessAdapterSpaceEntity)?.apply {
            // With space null and itemSpace 24 the gap is 24 pixels; the safe call skips the
            // assignment if the view has no layout params.
            itemView.layoutParams?.height = space ?: config.itemSpace
        }
    }

    override fun isForViewType(
        item: BookSuccessAdapterInf, position: Int
    ): Boolean = item is BookSuccessAdapterSpaceEntity

}
