/*
 * Single-type list adapter whose rows are ServiceCenterButton views, each bound to one
 * ServiceCenterBtnEntity. When isNewUi is false, every new holder first resizes its icon and name
 * through the two margin adjusters, so the old layout keeps its fixed sizes.
 */
package com.zendenor.base.adapter

import android.content.Context
import com.zendenor.base.entity.ServiceCenterBtnEntity
import com.zendenor.base.widget.ServiceCenterButton
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class TicketTypeAdapter(context: Context, private val isNewUi: Boolean = true) :
    SingleAdapterAbs<ServiceCenterBtnEntity>(context) {
    override fun MyBaseViewHolder<ServiceCenterBtnEntity>.initHolder() {
        // The cast holds because createItemView builds a ServiceCenterButton for each row.
        with(itemView as ServiceCenterButton) {
            if (!isNewUi) {
                resetIcon(ImageMarginAdjuster)
                resetName(TextMarginAdjuster)
            }
        }
    }

    override fun MyBaseViewHolder<ServiceCenterBtnEntity>.bindHolder(
        t: ServiceCenterBtnEntity,
        pos: Int,
        payload: String?
    ) {
        (itemView as ServiceCenterButton).bind(t)
    }

    override fun createItemView(): ServiceCenterButton = ServiceCenterButton(context)
}
