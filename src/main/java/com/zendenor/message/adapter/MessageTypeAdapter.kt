/*
 * Lists message categories with their unread counts. A click passes the holder's current bean to
 * onTypeClick, and the caller uses it to open that category.
 */
package com.zendenor.message.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zendenor.base.entity.MessageTypeBean
import com.zendenor.message.R
import com.zendenor.message.config.IMessageHelper
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
 * 消息类型及未读数，点击打开该类的消息列表
 */
class MessageTypeAdapter(
    context: Context,
    private val onTypeClick: (MessageTypeBean) -> Unit,
) : MyBaseAdapter<MessageTypeBean>(context) {

    override fun addDelegate(): MutableList<MyBaseAdapter.ItemViewDelegate<MessageTypeBean>> =
        mutableListOf(TypeDelegate())

    private inner class TypeDelegate : MultiAdapterDelegateAbs<MessageTypeBean>(R.layout.message_holder_type) {

        override fun isForViewType(t: MessageTypeBean, position: Int) = true

        override fun MyBaseViewHolder<MessageTypeBean>.initHolder() {
            itemView.setTriggerDelay(600L)
            itemView.setOnClickListener {
                // Clicks are forwarded only when clickEnable() allows it; a holder with no bound
                // bean does nothing.
                if (itemView.clickEnable()) bean?.let(onTypeClick)
            }
        }

        override fun MyBaseViewHolder<MessageTypeBean>.bindHolder(item: MessageTypeBean, pos: Int, payload: String?) {
            setText(R.id.tvTypeName, item.messageName)
            getView<TextView>(R.id.tvCount).let {
                it.text = item.count.toString()
                // A count of 0 or less hides the badge. countStyle still runs on every bind, so a
                // reused view gets restyled for its new count.
                it.visibility = if (item.count > 0) View.VISIBLE else View.GONE
                IMessageHelper.countStyle(it, item.count)
            }
        }
    }
}
