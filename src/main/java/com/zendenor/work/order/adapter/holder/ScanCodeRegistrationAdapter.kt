/*
 * Lists visitor registrations from CollectiveData: each bind fills in the name, phone, optional
 * plate number, formatted visit window, pass person, time and reason. The whole row opens a record
 * details route through ARouter. Nothing is prepared when the holder is created. Because
 * visibility and the click listener are set again on each bind, a recycled row reflects only its
 * current item.
 */
package com.zendenor.work.order.adapter.holder

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zendenor.base.utils.DateUtils
import com.zendenor.base.work.order.entity.CollectiveData
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.work.order.R

class ScanCodeRegistrationAdapter(
        context: Context
) : SingleAdapterAbs<CollectiveData>(context, R.layout.adapter_scan_registration) {

    /**
     * Left empty because every view is set in bindHolder.
     */
    override fun MyBaseViewHolder<CollectiveData>.initHolder() {}
    override fun MyBaseViewHolder<CollectiveData>.bindHolder(t: CollectiveData, pos: Int, payload: String?) {
        setText2(R.id.textViewName, t.name)
        setText2(R.id.textViewPhone, t.phone)
        // A null or empty plate hides the field.
        if (t.plateNumber.isNullOrEmpty()) {
            val textViewCarNo = ((viewCache[R.id.textViewCarNo] as? TextView) ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.textViewCarNo)?.also { viewCache[R.id.textViewCarNo] = it }
            })!!
            textViewCarNo.visibility = View.GONE
        } else {
            val textViewCarNo = ((viewCache[R.id.textViewCarNo] as? TextView) ?: synchronized(itemView) {
                itemView.findViewById<TextView>(R.id.textViewCarNo)?.also { viewCache[R.id.textViewCarNo] = it }
            })!!
            // Visibility is set in both branches so a recycled row that was hidden before shows
            // again when a plate exists.
            textViewCarNo.visibility = View.VISIBLE
            setText2(R.id.textViewCarNo, t.plateNumber)
        }
        // The pattern puts three spaces between the date and the time.
        setText2(R.id.work_order_textview3, DateUtils.format(t.visitTimeBegin, "yyyy-MM-dd   HH:mm"))
        setText2(R.id.work_order_textview5, DateUtils.format(t.visitTimeEnd, "yyyy-MM-dd   HH:mm"))
        // The two values are joined with no separator, so "A" and "123" show as "A123", and a null
        // value appears as the text null.
        setText2(R.id.work_order_textview9, "${t.passPerson}${t.passPhone}")
        setText2(R.id.textViewTime, t.collectiveTime)
        setText2(R.id.work_order_textview7, t.dxReason)

        itemView.let { view ->
            view.setTriggerDelay(600L)
            // The listener is replaced on every bind and captures the current t, so a recycled row
            // opens its current record.
            view.setOnClickListener {
                if (view.clickEnable()) {
                    val context = this@ScanCodeRegistrationAdapter.context
                    val callback = ARouterUtil.navigationCallback()
                    // With no context, the tap does nothing.
                    if (context != null) {
                        // A null router or builder ends the call chain quietly, and the item's
                        // colId is passed under the key "scanCode".
                        ARouterUtil.router()?.build("/enterprise/RecordDetailsAty")
                                ?.withBoolean("is_login", false)
                                ?.withBoolean("login_back_to_current_page", false)
                                ?.withInt("scanCode", t.colId)?.navigation(context, callback)
                    }
                }
            }
        }

    }
}
