package com.zendenor.scaffold.adapter

import android.view.View
import com.zendenor.scaffold.bean.DebugAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 点击 [view] 时把该条目交给所在的 [DebugAdapter]
 */
internal fun addClickListener(holder: MyBaseViewHolder<DebugAdapterAbs>, view: View) {
    view.setOnClickListener {
        // The bean is read at click time, so a recycled holder reports its current item.
        val item = holder.bean ?: return@setOnClickListener
        (holder.bindingAdapter as? DebugAdapter)?.dispatchItemClick(item)
    }
}
