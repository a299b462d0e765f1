/*
 * Shows release records in a list, filling each row with company, status description, traveller,
 * travel date and inventory text. Tapping a row opens ReleaseDetailOfHandleAty for the record the
 * holder holds at that moment. Reject and agree buttons show only for WAIT records, and they pass
 * the bound record to the onRejectClick and onAgreeClick callbacks that the host assigns. The row
 * listener is set once per holder, while the button listeners are reset on every bind.
 */
package com.zendenor.material.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.zendenor.base.utils.DateUtils
import com.zendenor.material.R
import com.zendenor.material.bean.ReleaseRecordBean
import com.zendenor.material.bean.ReleaseStatus
import com.zendenor.material.ui.ReleaseDetailOfHandleAty
import com.zendenor.material.permit.MaterialPermitViewModel
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class ApplyResAdapter(
    context: Context,
    private val getOwner: () -> LifecycleOwner,
    private val getOrderVm: () -> MaterialPermitViewModel
) : SingleAdapterAbs<ReleaseRecordBean>(context, R.layout.material_permit_adapter_wait_for_permit) {

    /**
     * Each getter calls its supplied lambda on every read, so the owner, scope and view model are
     * resolved when used, not when the adapter is built.
     */
    private val owner: LifecycleOwner get() = getOwner()
    private val lifecycleScope: LifecycleCoroutineScope get() = owner.lifecycleScope
    private val orderVm: MaterialPermitViewModel get() = getOrderVm()

    /**
     * The host sets these; while one is null, a tap on its button does nothing because of the safe
     * call.
     */
    var onRejectClick: ((ReleaseRecordBean) -> Unit)? = null
    var onAgreeClick: ((ReleaseRecordBean) -> Unit)? = null

    override fun MyBaseViewHolder<ReleaseRecordBean>.initHolder() {
        val clickableArea = itemView

        // The row and both buttons get the same 600 ms delay, and each listener acts only when
        // clickEnable() returns true.
        itemView.setTriggerDelay(600L)
        // The listener reads bean at tap time, so a recycled holder opens its current record
        // rather than the one it had when created.
        clickableArea.setOnClickListener {
            if (it.clickEnable()) {
                // Status 0 opens the detail in handle mode only; every other status, including a
                // null bean, also passes isshowButton = true.
                if (bean?.status == ReleaseStatus.WAIT) {
                    ReleaseDetailOfHandleAty.launch(context, bean?.id, isnotsbp = true)
                } else {
                    ReleaseDetailOfHandleAty.launch(context, bean?.id, isnotsbp = true, isshowButton = true)
                }
            }
        }
    }

    override fun MyBaseViewHolder<ReleaseRecordBean>.bindHolder(
        t: ReleaseRecordBean,
        pos: Int,
        payload: String?
    ) {
        val tvCompanyName = findCachedView<TextView>(R.id.tvCompanyName)
        val tvState = findCachedView<TextView>(R.id.tvStatus)
        val tvPerson = findCachedView<TextView>(R.id.tvPerson)
        val tvTime = findCachedView<TextView>(R.id.tvOutTime)
        val tvNum = findCachedView<TextView>(R.id.tvItemList)
        val tvNo = findCachedView<TextView>(R.id.buttonJujue)
        val tvYes = findCachedView<TextView>(R.id.buttonTongyi)
        // Holders are recycled, so both buttons are hidden first; otherwise a row reused after a
        // WAIT record would keep showing them.
        tvNo.visibility = View.GONE
        tvYes.visibility = View.GONE
        if (t.status == ReleaseStatus.WAIT) {
            tvNo.visibility = View.VISIBLE
            tvYes.visibility = View.VISIBLE
        }
        tvCompanyName.text = t.companyName
        tvState.text = t.statusDesc
        tvPerson.text = t.travelUserName
        tvTime.text = DateUtils.format(t.travelDate, "yyyy-MM-dd")
        tvNum.text = t.inventoryContent
        tvNo.setTriggerDelay(600L)
        // This listener replaces the previous one on each bind and captures t, so a tap reports
        // this binding's record.
        tvNo.setOnClickListener {
            if (it.clickEnable()) {
                onRejectClick?.invoke(t)
            }
        }
        tvYes.setTriggerDelay(600L)
        tvYes.setOnClickListener {
            if (it.clickEnable()) {
                onAgreeClick?.invoke(t)
            }
        }
    }

    // Takes the view from the holder's cache, otherwise finds it in the item view and caches it
    private inline fun <reified V : View> MyBaseViewHolder<ReleaseRecordBean>.findCachedView(id: Int): V {
        val cached = viewCache[id]
        // A cached entry of another type fails the as? cast, falls through to a fresh lookup, and
        // the lookup's result overwrites the cache entry.
        val view = cached as? V ?: synchronized(itemView) {
            itemView.findViewById<V>(id)?.also { viewCache[id] = it }
        }
        // Throws NullPointerException when the id is not in the item layout.
        return view!!
    }
}
