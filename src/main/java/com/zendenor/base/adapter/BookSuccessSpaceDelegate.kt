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
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; every bind replaces the height.
        val span = View(context).apply { layoutParams = ViewGroup.LayoutParams(-1, -2) }
        return span
    }

    override fun MyBaseViewHolder<BookSuccessAdapterInf>.initHolder() {
    }

    override fun MyBaseViewHolder<BookSuccessAdapterInf>.bindHolder(
        item: BookSuccessAdapterInf,
        position: Int,
        payload: String?
    ) {
        (bean as? BookSuccessAdapterSpaceEntity)?.apply {
            // A null space uses config.itemSpace. Nothing changes if the view has no layout
            // params.
            itemView.layoutParams?.height = space ?: config.itemSpace
        }
    }

    override fun isForViewType(
        item: BookSuccessAdapterInf, position: Int
    ): Boolean = item is BookSuccessAdapterSpaceEntity

}
