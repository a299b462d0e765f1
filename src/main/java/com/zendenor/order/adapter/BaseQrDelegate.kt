/*
 * Renders BaseQrCodeShowEntity rows of a multi-type list as a BaseQrView: isForViewType routes the
 * row here, createItemView builds the view with a 12dp bottom gap, and bindHolder pushes the
 * entity's bean into it on each bind.
 */
package com.zendenor.order.adapter

import android.view.View
import android.view.ViewGroup
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.order.bean.BaseQrCodeShowEntity
import com.zendenor.order.widget.BaseQrView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp

/**
 * @Description:     二維碼
 */
class BaseQrDelegate : MultiAdapterDelegateAbs<AdapterInf>() {
    /**
     * Only BaseQrCodeShowEntity items claim this view type; position is ignored.
     */
    override fun isForViewType(t: AdapterInf, position: Int): Boolean {
        return t is BaseQrCodeShowEntity
    }

    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        pos: Int,
        payload: String?
    ) {
        (bean as? BaseQrCodeShowEntity)?.let {
            // Binding reads the holder's bean rather than t; if either safe cast fails, nothing is
            // bound and the view keeps its earlier content.
            val baseQrView = itemView as? BaseQrView
            baseQrView?.bind(it.bean)
        }
    }

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {

    }

    override fun createItemView(): View {
        return BaseQrView(context).apply {
            // MarginLayoutParams carries the 12dp gap below.
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                bottomMargin = 12.dp
            }
        }
    }
}
