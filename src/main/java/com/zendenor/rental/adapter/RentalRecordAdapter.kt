/*
 * Shows rental records as rows with the goods name, a status line with an icon and text, and a
 * RentalRecordItemInfoView filled from the whole record. The click listener is set once per
 * holder. It reads bean when the click happens, not when the listener is set up, and opens the
 * apply detail page with that record's id, which may be null.
 */
package com.zendenor.rental.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zendenor.rental.R
import com.zendenor.rental.eneity.RentalRecordInfoEntity
import com.zendenor.rental.ui.ApplyDetailAty
import com.zendenor.rental.widget.RentalRecordItemInfoView
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setCompoundIcon
import com.zendenor.utils.ui.setTriggerDelay

/**
 * Description: list adapter for rental records; a click opens the apply detail page
 */
class RentalRecordAdapter(context: Context) : SingleAdapterAbs<RentalRecordInfoEntity>(
    context,
    R.layout.rental_item_rental_record
) {

    override fun MyBaseViewHolder<RentalRecordInfoEntity>.initHolder() {
        itemView.setTriggerDelay(600)
        itemView.setOnClickListener {
            // Passes 600 to setTriggerDelay above; the page opens only when clickEnable returns
            // true.
            if (itemView.clickEnable()) {
                ApplyDetailAty.launch(context, bean?.id)
            }
        }
    }

    override fun MyBaseViewHolder<RentalRecordInfoEntity>.bindHolder(t: RentalRecordInfoEntity, pos: Int, payload: String?) {
        setText(R.id.tvName, t.reserveGoodsName)
        // The left icon is drawn at size 16 on tvStatus, and the next line sets that view's text
        // by id.
        cachedView<TextView>(R.id.tvStatus)!!.setCompoundIcon(left = t.statusIcon, size = 16)
        setText(R.id.tvStatus, t.statusDesc)
        cachedView<RentalRecordItemInfoView>(R.id.rentalRecordItemInfo)!!.bind(t)
    }

    /** Looks the view up in the holder's view cache first, otherwise finds it and caches it */
    private inline fun <reified V : View> MyBaseViewHolder<*>.cachedView(id: Int): V? {
        (viewCache[id] as? V)?.let { return it }
        return synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }
    }
}
