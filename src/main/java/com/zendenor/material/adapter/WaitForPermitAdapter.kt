/*
 * Lists release records awaiting permission. Tapping a row opens the handling detail screen for
 * that record's id. Binding fills in the company, status, traveller, date and inventory text. Text
 * views are read through the holder's view cache, which is filled on first lookup.
 */
package com.zendenor.material.adapter

import android.content.Context
import android.widget.TextView
import com.zendenor.base.utils.DateUtils
import com.zendenor.material.R
import com.zendenor.material.bean.ReleaseRecordBean
import com.zendenor.material.ui.ReleaseDetailOfHandleAty
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.safeClick
import com.zendenor.utils.ui.setTriggerDelay

internal class WaitForPermitAdapter(context: Context) : SingleAdapterAbs<ReleaseRecordBean>(
    context, R.layout.material_permit_adapter_wait_for_permit
) {

    override fun MyBaseViewHolder<ReleaseRecordBean>.initHolder() {
        itemView.apply {
            // Gives the row a trigger delay of 600 before the click handler is attached; the bean
            // is read when the click happens, so a reused holder opens its current record.
            setTriggerDelay(this, 600)
            safeClick {
                ReleaseDetailOfHandleAty.launch(
                    this@WaitForPermitAdapter.context, getBean()?.id
                )
            }
        }
    }

    override fun MyBaseViewHolder<ReleaseRecordBean>.bindHolder(
        t: ReleaseRecordBean, pos: Int, payload: String?
    ) {
        findTextView(R.id.tvCompanyName).text = t.companyName
        findTextView(R.id.tvStatus).text = t.statusAppDesc
        findTextView(R.id.tvPerson).text = t.travelUserName
        // Only the calendar day of the travel date is shown, in year-month-day form.
        findTextView(R.id.tvOutTime).text = DateUtils.format(
            t.travelDate, "yyyy-MM-dd"
        )
        findTextView(R.id.tvItemList).text = t.inventoryContent
    }

    // Takes the view from the holder's cache, or looks it up once and caches it
    private fun MyBaseViewHolder<ReleaseRecordBean>.findTextView(id: Int): TextView {
        val cached = viewCache[id]
        if (cached is TextView) return cached
        return synchronized(itemView) {
            // If the id is not in the layout, nothing is cached and the null makes the non-null
            // assertion below throw.
            itemView.findViewById<TextView>(id)?.also { viewCache[id] = it }
        }!!
    }
}
