/*
 * Binds label and value pairs into rows of the parking_item_pay_info2 layout. The binding matches
 * PayInfoAdapter; only the row layout differs.
 */
package com.zendenor.parking.ui

import android.content.Context
import com.zendenor.parking.R
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 临停缴费信息：名称居左，内容居右
 */
class PayInfoAdapter2(context: Context) : SingleAdapterAbs<Pair<String, String?>>(
    context,
    R.layout.parking_item_pay_info2
) {

    override fun MyBaseViewHolder<Pair<String, String?>>.initHolder() {
    }

    override fun MyBaseViewHolder<Pair<String, String?>>.bindHolder(t: Pair<String, String?>, pos: Int, payload: String?) {
        setText(R.id.tvTitle, t.first)
        // A null value is written as an empty string, so a recycled row never keeps the previous
        // item's text.
        setText(R.id.tvValue, t.second.orEmpty())
    }
}
