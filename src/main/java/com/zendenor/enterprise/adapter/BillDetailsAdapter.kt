/*
 * Renders DetailOrderBean rows into adapter_billdetails, showing the cost period, the cost type
 * and a signed amount. SingleAdapterAbs is given the layout id, and bindHolder sets all three
 * texts on every bind.
 */
package com.zendenor.enterprise.adapter

import android.content.Context
import com.zendenor.base.utils.DateUtils
import com.zendenor.enterprise.R
import com.zendenor.enterprise.entity.DetailOrderBean
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class BillDetailsAdapter(context: Context) :
    SingleAdapterAbs<DetailOrderBean>(context, R.layout.adapter_billdetails) {

    override fun MyBaseViewHolder<DetailOrderBean>.initHolder() {
    }

    override fun MyBaseViewHolder<DetailOrderBean>.bindHolder(
        t: DetailOrderBean,
        pos: Int,
        payload: String?
    ) {
        // Both cycle bounds are formatted as yyyy-MM-dd and joined with 至 into a single period
        // string.
        setText2(
            R.id.textViewSaleTime,
            "${
                DateUtils.format(
                    t.costCycleBegin,
                    "yyyy-MM-dd"
                )
            }至${DateUtils.format(t.costCycleEnd, "yyyy-MM-dd")}"
        )
        setText2(R.id.enterprise_textview41, t.costTypeDesc)
        // A flag of exactly 1 puts a minus sign before the amount, so 25 shows as "-25". Any other
        // flag shows detailAmount unchanged.
        if (t.amountFlag == 1) {
            setText2(R.id.textViewPriceAmount, "-${t.detailAmount}")
        } else {
            setText2(R.id.textViewPriceAmount, t.detailAmount)
        }

    }
}
