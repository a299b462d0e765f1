/*
 * Shows one row per points record, with its reason, the formatted time and the integral amount.
 * The order line appears only when the record has a non-blank order number. A copy button in each
 * row puts that order number on the clipboard, labelled with the order-number string. Taps that
 * come within 600 ms of the last one are ignored.
 */
package com.zendenor.integral.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.zendenor.base.utils.DateUtils
import com.zendenor.integral.R
import com.zendenor.integral.bean.IntegralRecordEntity
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.getStringRes
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

class IntegralRecordAdapter(context: Context) :
    SingleAdapterAbs<IntegralRecordEntity>(context, R.layout.integral_adapter_integarl_record) {

    /**
     * Resolved once per adapter and reused both as the clipboard label and as the prefix of the
     * order text.
     */
    private val orderNumber = getStringRes(R.string.integral_order_number)

    override fun MyBaseViewHolder<IntegralRecordEntity>.initHolder() {
        val holder = this
        val tvCopy: TextView = holder.findV<TextView>(R.id.tvCopy)!!
        // Sets the 600 ms window that clickEnable checks in the listener below.
        tvCopy.setTriggerDelay(600L)
        tvCopy.setOnClickListener {
            // ignore repeated clicks within the trigger delay
            if (tvCopy.clickEnable()) {
                // Reads holder.bean when tapped, so it copies the order number of the record now
                // bound to the row. That value may be null.
                AppUtils.copyClip(context, data = holder.bean?.orderNo, name = orderNumber)
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun MyBaseViewHolder<IntegralRecordEntity>.bindHolder(t: IntegralRecordEntity, pos: Int, payload: String?) {
        val holder = this
        val tvName: TextView = holder.findV<TextView>(R.id.tvName)!!
        val tvTime: TextView = holder.findV<TextView>(R.id.tvTime)!!
        val tvNum: TextView = holder.findV<TextView>(R.id.tvNum)!!
        val tvOrder: TextView = holder.findV<TextView>(R.id.tvOrder)!!
        tvName.text = t.reason
        tvTime.text = DateUtils.formatTime(t.createdAt, "yyyy-MM-dd HH:mm:ss")
        tvNum.text = t.integral
        // Uses a full-width colon, so an orderNo of "A1" shows as the label, then "：A1".
        tvOrder.text = "$orderNumber：${t.orderNo}"
        // The order text is filled in even when orderNo is null or blank, but the whole group is
        // hidden in that case.
        holder.setVisible(R.id.groupOrder, !t.orderNo.isNullOrBlank())
    }

}
