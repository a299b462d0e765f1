/*
 * Lists stations as a single-choice list, where each row shows the settled-status description, the
 * station number and a selection icon. Tapping a row whose settled status is not 2, 3 or 4 marks
 * that item selected and clears the flag on every other item. The whole list is then redrawn so
 * each icon updates.
 */
package com.zendenor.work.seat.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.zendenor.base.entity.OffSetOfficeEntity
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.work.seat.R

class SeatCourceOrgAdapter(context: Context) : SingleAdapterAbs<OffSetOfficeEntity>(context, R.layout.item_reserve_time) {

    override fun MyBaseViewHolder<OffSetOfficeEntity>.bindHolder(t: OffSetOfficeEntity, pos: Int, payload: String?) {
        // Look the view up in the holder's cache first, then in the item view
        val tvStatus = (views[R.id.tvStatus] ?: synchronized(itemView) {
            itemView.findViewById<View>(R.id.tvStatus)?.also { views[R.id.tvStatus] = it }
        })!!
        tvStatus.visibility = View.VISIBLE
        setText2(R.id.tvStatus, t.settledStatusDesc)
        val ivStatus = (views[R.id.ivStatus] as? ImageView ?: synchronized(itemView) {
            itemView.findViewById<ImageView>(R.id.ivStatus)?.also { views[R.id.ivStatus] = it }
        })!!
        // The selected flag is checked first, so a selected item shows the checked icon even when
        // its status is 2–4. An unselected item with status 3 shows the can't-select icon.
        if (t.select) {
            ivStatus.setImageResource(R.drawable.svg_select_checked2)
        } else if (t.settledStatus in listOf(2, 3, 4)) {
            ivStatus.setImageResource(R.drawable.icon_cantselect)
        } else {
            ivStatus.setImageResource(R.drawable.ic_select_normal)
        }
        setText2(R.id.tvTime, t.stationNo.toString())
        itemView.setOnClickListener {
            // 已经有人预约过了
            if (t.settledStatus in listOf(2, 3, 4)) return@setOnClickListener
            // The pos used here is the one captured at bind time. Each bind sets a new listener,
            // so it stays current after notifyDataSetChanged rebinds the rows.
            this@SeatCourceOrgAdapter.dataList.forEachIndexed { index: Int, entity: OffSetOfficeEntity ->
                entity.select = index == pos
            }
            this@SeatCourceOrgAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Left empty because every view is looked up and bound in bindHolder.
     */
    override fun MyBaseViewHolder<OffSetOfficeEntity>.initHolder() {
    }
}
