/*
 * Shows a TagTextBean's list in a ServiceTagLayout, used as the title tag row. isForViewType sends
 * only TagTextBean items here. createItemView builds the layout, and bindHolder gives it the list
 * and then sets padding from the entity.
 */
package com.zendenor.service.adapter

import com.zendenor.service.bean.ServiceAdapterInf
import com.zendenor.service.bean.TagTextBean
import com.zendenor.service.widget.ServiceTagLayout
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 标题标签显示
 */
class TagTextDelegate : MultiAdapterDelegateAbs<ServiceAdapterInf>() {
    override fun MyBaseViewHolder<ServiceAdapterInf>.bindHolder(
        t: ServiceAdapterInf,
        pos: Int,
        payload: String?
    ) {
        // The holder's bean is cast safely, and a non-TagTextBean skips binding.
        var tagText = bean as? TagTextBean
        if (tagText != null) {
            (itemView as ServiceTagLayout).run {
                // The list is passed on every bind, since the layout may be reused from another
                // item.
                bind(tagText.list)
                tagText.entity.let { entity ->
                    setPadding(
                        entity.left,
                        entity.top,
                        entity.right,
                        entity.bottom,
                    )
                }
            }
        }
    }

    override fun createItemView(): ServiceTagLayout {
        return ServiceTagLayout(context)
    }

    override fun isForViewType(t: ServiceAdapterInf, position: Int): Boolean {
        return t is TagTextBean
    }

    override fun MyBaseViewHolder<ServiceAdapterInf>.initHolder() {
    }
}
