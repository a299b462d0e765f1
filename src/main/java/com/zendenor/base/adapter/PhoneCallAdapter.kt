/*
 * Shows a list of phone-number strings, one row per number, and handles taps on a row. bindHolder
 * puts the number into the row's text view and sets a click handler on the whole row. A tap goes
 * to the listener given to setOnPhoneClickListener, or straight to StringUtils2.callPhone with
 * that number when no listener has been set.
 */
package com.zendenor.base.adapter

import android.content.Context
import com.zendenor.base.R
import com.zendenor.utils.adapter.SingleAdapterAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.StringUtils2
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
 * 联系方式的适配器
 * */
class PhoneCallAdapter(context: Context) : SingleAdapterAbs<String>(context, R.layout.adapter_call_phone) {
    /**
     * Stays null until setOnPhoneClickListener is called, which makes taps fall back to calling
     * the number directly.
     */
    private var onPhoneClickListener: OnPhoneClickListener? = null

    override fun MyBaseViewHolder<String>.initHolder() {
    }

    override fun MyBaseViewHolder<String>.bindHolder(
        t: String, pos: Int, payload: String?
    ) {
        setText2(R.id.textViewPhoneNumber, t)
        itemView.setTriggerDelay(600).setOnClickListener {
            // The tap is handled only when clickEnable() lets it through, using the 600 delay set
            // just above.
            if (it.clickEnable()) {
                // Read into a local because the mutable property can't be smart-cast, and read at
                // tap time, so a listener set after binding still applies.
                val listener = onPhoneClickListener
                if (listener != null) {
                    listener.onPhoneClick(t, pos)
                } else {
                    StringUtils2.callPhone(t)
                }
            }
        }
    }

    public fun setOnPhoneClickListener(listener: OnPhoneClickListener) {
        this.onPhoneClickListener = listener
    }

    public interface OnPhoneClickListener {
        fun onPhoneClick(phone: String, position: Int)
    }
}
