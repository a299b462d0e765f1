/*
 * Renders a record's detail screen from a mixed list of AdapterInf items, each drawn by one of
 * three delegates: spacing rows, description rows or comment image rows.
 */
package com.zendenor.communication.transfer.adapter

import android.content.Context
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.order.base.adapter.OrderCommentImageDelegate
import com.zendenor.order.base.adapter.OrderDetailDescriptionDelegate
import com.zendenor.order.base.adapter.OrderDetailSpaceDelegate
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.MyBaseAdapter

class ApplyRecordDetailAdapter(context: Context, private val spaceColor: Int) : MyBaseAdapter<AdapterInf>(context) {
    /**
     * Each call builds new delegate instances, passing the constructor's spaceColor to the spacing
     * delegate.
     */
    override fun addDelegate(): List<MultiAdapterDelegateAbs<AdapterInf>> = mutableListOf(
        OrderDetailSpaceDelegate(spaceColor),
        OrderDetailDescriptionDelegate(),
        OrderCommentImageDelegate()
    )
}
