/*
 * Shows a user's rental records, one row per RentalRecordInfoEntity. initHolder wires the click
 * handlers once per view holder, and each handler reads holder.bean at click time, so it acts on
 * whichever record the row currently shows. bindHolder fills the row's info view, name, status
 * text and colour, and cancel button. A successful cancel removes the record and calls refresh if
 * no records remain.
 */
package com.zendenor.rental.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zendenor.rental.R
import com.zendenor.rental.dialog.CancelSubscribeDialog
import com.zendenor.rental.dialog.PickUpQrDialog
import com.zendenor.rental.eneity.RentalRecordInfoEntity
import com.zendenor.rental.ui.ApplyDetailAty
import com.zendenor.rental.widget.RentalRecordItemInfoView
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.setVisibleOrGone

/**
 * refresh is called only when a cancel leaves the list empty; when it is null, that step does
 * nothing.
 */
class MyRentalAdapter(context: Context, val refresh: (() -> Unit)? = null) :
    SingleAdapterAbs<RentalRecordInfoEntity>(
        context,
        R.layout.rental_item_my_rental
    ) {

    //提货码dialog
    private val dialog by lazy { PickUpQrDialog(context) }

    //取消预约dialog
    private val cancelSubscribeDialog by lazy { CancelSubscribeDialog(context) }

    override fun MyBaseViewHolder<RentalRecordInfoEntity>.initHolder() {
        val holder = this

        holder.itemView.also { itemView ->
            itemView.setTriggerDelay(600)
            itemView.setOnClickListener {
                if (it.clickEnable()) {
                    // The id comes from the bound bean, so it is null if no record is bound yet.
                    ApplyDetailAty.launch(context, holder.bean?.id)
                }
            }
        }

        val tvShowQr: View = holder.itemView.findViewById(R.id.tvShowQr)
        tvShowQr.setTriggerDelay(600)
        tvShowQr.setOnClickListener {
            if (it.clickEnable()) {
                holder.bean?.apply {
                    dialog.showDialog(this)
                }
            }
        }

        holder.itemView.findViewById<View>(R.id.tvCancel).also { tvCancel ->

            tvCancel.setTriggerDelay(600)
            tvCancel.setOnClickListener {
                if (it.clickEnable()) {
                    holder.bean?.apply {
                        // Inside apply, this is the record captured at click time, and the
                        // callback gets whether the cancel worked.
                        cancelSubscribeDialog.showDialog(this) { isSuccess ->
                            if (isSuccess) {
                                // Removal happens only on success, so a failed cancel leaves the
                                // row in place.
                                removeData(this)
                                // This check runs after removal, so refresh fires only when the
                                // cancelled record was the last one.
                                if (dataList.isEmpty()) {
                                    refresh?.invoke()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun MyBaseViewHolder<RentalRecordInfoEntity>.bindHolder(
        t: RentalRecordInfoEntity,
        pos: Int,
        payload: String?
    ) {
        val holder = this
        val viewTxtStatus = holder.itemView.findViewById<TextView>(R.id.tvStatus)

        holder.itemView.findViewById<RentalRecordItemInfoView>(R.id.rentalRecordItemView)
            .bind(t)
        holder.setText2(R.id.tvName, t.reserveGoodsName)
        holder.setText2(R.id.tvStatus, t.statusDesc)
        // The colour comes straight from the entity, so each rebind resets the colour a recycled
        // row may carry.
        viewTxtStatus.setTextColor(t.statusColor)
        //取消按钮
        holder.itemView.findViewById<View>(R.id.tvCancel)
            .setVisibleOrGone(!t.waitReturn) //待归还不显示取消
    }

}
