/*
 * Fills each row with one monthly bill's cycle, amount and pay status. Tapping a row opens
 * BillDetailsActivity for that bill.
 */
package com.zendenor.enterprise.adapter

import android.content.Context
import android.content.Intent
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.BillDataList
import com.zendenor.enterprise.ui.BillDetailsActivity
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
 * 住宿账单的月账单列表，点击查看该月明细
 */
class BillListAdapter(context: Context) : SingleAdapterAbs<BillDataList>(context, R.layout.adapter_bill_list) {

    /**
     * All wiring happens in bindHolder, so nothing is set up per holder.
     */
    override fun MyBaseViewHolder<BillDataList>.initHolder() {
    }

    override fun MyBaseViewHolder<BillDataList>.bindHolder(t: BillDataList, pos: Int, payload: String?) {
        setText2(R.id.tvBillCycle, t.billCycle)
        setText2(R.id.tvBillAmount, t.billAmount)
        setText2(R.id.tvPayStatus, t.payStatusDesc)
        itemView.setTriggerDelay(600L)
        // The listener is replaced on every bind, so it always captures the bill currently in the
        // row. When clickEnable() returns false, the tap is dropped.
        itemView.setOnClickListener {
            if (!itemView.clickEnable()) return@setOnClickListener
            val intent = Intent(context, BillDetailsActivity::class.java)
            // The detail screen receives the bill's id under the extra key costBillId.
            intent.putExtra("costBillId", t.costBillId)
            context.startActivity(intent)
        }
    }
}
