/*
 * Shows a list of transfer application records in a fixed item layout and opens a detail screen
 * when an item is tapped. Each row pairs a fixed title with the record's status, labelled location
 * and type lines, and a cover photo. initHolder sets up the click handler once per holder.
 * bindHolder refills the views for each position. Views come through cachedView, which stores them
 * in the holder's viewCache so later binds skip findViewById.
 */
package com.zendenor.communication.transfer.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.zendenor.communication.transfer.R
import com.zendenor.communication.transfer.entity.ApplyRecordEntity
import com.zendenor.communication.transfer.ui.TransferApplyRecordDetailAty
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.resString
import com.zendenor.utils.image.load
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class ApplyRecordAdapter(context: Context) : SingleAdapterAbs<ApplyRecordEntity>(context, R.layout.communication_transfer_adapter_apply_record) {

    /**
     * Both prefixes end with a full-width colon, are built once when the adapter is constructed,
     * and are prepended to the entity text in bindHolder.
     */
    private val workLocationTitle = "${R.string.communication_transfer_work_location.resString()}："
    private val applyTypeTitle = "${R.string.communication_transfer_apply_type.resString()}："

    override fun MyBaseViewHolder<ApplyRecordEntity>.initHolder() {
        itemView.setTriggerDelay(600L)
        itemView.setOnClickListener {
            if (itemView.clickEnable()) {
                // The bean is read at tap time, so a reused holder opens the record it currently
                // shows; a null id is passed on as an empty string.
                bean?.let { bean ->
                    TransferApplyRecordDetailAty.launch(context, bean.id?.toString() ?: "")
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun MyBaseViewHolder<ApplyRecordEntity>.bindHolder(t: ApplyRecordEntity, pos: Int, payload: String?) {
        val tvTitle = cachedView<TextView>(R.id.tvTitle)
        val tvStatus = cachedView<TextView>(R.id.tvStatus)
        val ivCover = cachedView<ImageView>(R.id.ivCover)
        val tvWorkStation = cachedView<TextView>(R.id.tvWorkStation)
        val tvType = cachedView<TextView>(R.id.tvType)
        // The title is the same for every row; only status, location, type and photo come from the
        // entity.
        tvTitle.setText(R.string.communication_transfer_application_for_transfer)
        tvStatus.text = t.orderStatusDesc
        tvWorkStation.text = workLocationTitle + t.stationAddressDesc
        tvType.text = applyTypeTitle + t.applyTypeDesc
        // Placeholder and error use the same image, so a missing or failed photo looks the same as
        // one still loading.
        ivCover.load(t.photo) {
            placeholder(R.mipmap.base_order_holder_mobile_move)
            error(R.mipmap.base_order_holder_mobile_move)
        }
    }

    // Looks the view up in the holder's cache first; on a miss it is found and cached under the item view's lock.
    private inline fun <reified V : View> MyBaseViewHolder<*>.cachedView(id: Int): V {
        val cached = viewCache[id] as? V
        if (cached != null) return cached
        val found = synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }
        // If the id is not in the layout, findViewById gives null, nothing is cached, and the !!
        // throws.
        return found!!
    }
}
