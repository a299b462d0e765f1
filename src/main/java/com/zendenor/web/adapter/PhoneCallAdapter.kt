/*
 * List adapter for phone numbers. Its single delegate accepts every item, shows the number and
 * dials it when the row is tapped.
 */
package com.zendenor.web.adapter

import android.content.Context
import com.blankj.utilcode.util.PhoneUtils
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay
import com.zendenor.web.R

/**
 * 可拨打的号码，点击拨号
 */
class PhoneCallAdapter(context: Context) : MyBaseAdapter<String>(context) {

    override fun addDelegate(): MutableList<MyBaseAdapter.ItemViewDelegate<String>> = mutableListOf(PhoneDelegate())

    private class PhoneDelegate : MultiAdapterDelegateAbs<String>(R.layout.web_holder_phone) {

        // Only one row type exists, so every item matches this delegate.
        override fun isForViewType(t: String, position: Int) = true

        override fun MyBaseViewHolder<String>.initHolder() {
            // Works with the clickEnable check below, which is measured against this 600 ms delay
            // to hold back repeated taps.
            itemView.setTriggerDelay(600L)
            itemView.setOnClickListener {
                // The listener is set once per holder and reads bean at click time, so a recycled
                // row dials the number it is currently bound to.
                if (itemView.clickEnable()) bean?.let { PhoneUtils.dial(it) }
            }
        }

        override fun MyBaseViewHolder<String>.bindHolder(item: String, pos: Int, payload: String?) {
            setText(R.id.tvPhone, item)
        }
    }
}
