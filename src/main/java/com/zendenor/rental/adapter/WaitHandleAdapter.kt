/*
 * Binds pending reservations, those waiting to be handed out or returned, into list rows and opens
 * the handling details page by reservation id on tap. The status text colour comes from the status
 * code through statusColor.
 */
package com.zendenor.rental.adapter

import android.content.Context
import android.widget.TextView
import com.zendenor.base.utils.DateUtils
import com.zendenor.rental.R
import com.zendenor.rental.display.statusColor
import com.zendenor.rental.eneity.WaitHandleEntity
import com.zendenor.rental.ui.HandleDetailAty
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
 * 描述：待处理（待发放、待归还）列表适配器，点击进入处理详情
 */
class WaitHandleAdapter(context: Context) : SingleAdapterAbs<WaitHandleEntity>(
    context,
    R.layout.rental_item_wait_handle
) {

    override fun MyBaseViewHolder<WaitHandleEntity>.initHolder() {
        itemView.setTriggerDelay(600)
        // Reads bean when the tap happens, so a recycled row opens the reservation it currently
        // shows; a row without an id does nothing.
        itemView.setOnClickListener {
            if (itemView.clickEnable()) {
                bean?.id?.let { HandleDetailAty.launch(context, it) }
            }
        }
    }

    override fun MyBaseViewHolder<WaitHandleEntity>.bindHolder(t: WaitHandleEntity, pos: Int, payload: String?) {
        setText(R.id.tvName, t.reserveGoodsName)
        setText(R.id.tvStatus, t.statusDesc)
        getView<TextView>(R.id.tvStatus).setTextColor(t.status.statusColor)
        setText(R.id.tvPerson, t.reserveByName)
        setText(R.id.tvPhone, t.contactPhone)
        // A null count passes null text rather than the word null, because toString runs only
        // behind the safe call.
        setText(R.id.tvNum, t.reserveCount?.toString())
        setText(R.id.tvSite, t.positionName)
        setText(R.id.tvTime, DateUtils.format(t.reserveAt))
    }
}
