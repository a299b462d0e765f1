/*
 * Shows release-permit records as list rows, each bound from one ReleaseRecordBean. Click handlers
 * are attached once per holder in initHolder and read the holder's current bean when clicked,
 * while bindHolder refills the texts on every bind. All rows share two lazily built dialogs, one
 * showing a QR code and one cancelling a trip, and the cancel dialog gets the refresh callback
 * passed to the constructor.
 */
package com.zendenor.material.adapter

import android.content.Context
import android.view.View
import com.zendenor.base.utils.DateUtils
import com.zendenor.material.R
import com.zendenor.material.bean.ReleaseRecordBean
import com.zendenor.material.canceltrip.CancelTripDialog
import com.zendenor.material.canceltrip.ReleaseQrDialog
import com.zendenor.material.ui.ReleaseDetailOfHandleAty
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.utils.ui.visibleIf

class MaterialPermitAdapter(
    context: Context,
    private val refresh: () -> Unit,
) : SingleAdapterAbs<ReleaseRecordBean>(context, R.layout.material_item_material_permit) {

    /**
     * Built on first use and then reused by every row, so each click calls showDialog on the same
     * instance.
     */
    private val cancelTripDialog: CancelTripDialog by lazy { CancelTripDialog(context) }
    private val releaseQrDialog: ReleaseQrDialog by lazy { ReleaseQrDialog(context) }

    override fun MyBaseViewHolder<ReleaseRecordBean>.initHolder() {
        // Views are looked up once and kept in the holder's cache
        (viewCache[R.id.tvShowQr] ?: synchronized(itemView) {
            // On a cache miss the view is looked up under the itemView lock and stored; if the
            // layout lacks this id, the !! throws.
            itemView.findViewById<View>(R.id.tvShowQr)?.also { viewCache[R.id.tvShowQr] = it }
        })!!.let {
            it.setTriggerDelay(600L)
            it.setOnClickListener { _ ->
                if (it.clickEnable())
                    bean?.let {
                        // Null name and QR info are passed as empty strings.
                        releaseQrDialog.showDialog(it.tripTime, it.travelUserName ?: "", it.qrCodeInfo ?: "")
                    }
            }
        }
        (viewCache[R.id.tvCancelTrip] ?: synchronized(itemView) {
            itemView.findViewById<View>(R.id.tvCancelTrip)?.also { viewCache[R.id.tvCancelTrip] = it }
        })!!.let {
            it.setTriggerDelay(600L)
            it.setOnClickListener { _ ->
                if (it.clickEnable())
                    bean?.let {
                        // A null id is passed as an empty string.
                        cancelTripDialog.showDialog(it.id ?: "", refresh)
                    }
            }
        }
        itemView.let {
            it.setTriggerDelay(600L)
            it.setOnClickListener { _ ->
                if (it.clickEnable())
                    // A null bean opens the detail screen with an empty id.
                    ReleaseDetailOfHandleAty.launch(context, bean?.id ?: "", true)
            }
        }
    }

    override fun MyBaseViewHolder<ReleaseRecordBean>.bindHolder(
        t: ReleaseRecordBean,
        pos: Int,
        payload: String?
    ) {
        setText(R.id.tvName, t.companyName)
        setText(R.id.tvStatus, t.statusAppDesc)
        setText(R.id.tvTripUserName, t.travelUserName)
        setText(R.id.tvTripTime, DateUtils.formatDate(t.travelDate, "yyyy-MM-dd"))
        setText(R.id.tvMaterial, t.inventoryContent)
        (viewCache[R.id.tvShowQr] ?: synchronized(itemView) {
            // Re-applied on every bind because holders are reused, so a row keeps the QR button
            // only while waitTrip is true.
            itemView.findViewById<View>(R.id.tvShowQr)?.also { viewCache[R.id.tvShowQr] = it }
        })!!.visibleIf(t.waitTrip)
    }
}
