/*
 * Binds the messages of one type into rows showing title, content, formatted time and an unread
 * dot. Click and long-click listeners are set once per holder and read the holder's current bean
 * when they fire. Each listener hands that bean and its position to the caller's callbacks.
 */
package com.zendenor.message.adapter

import android.content.Context
import android.view.View
import com.zendenor.base.utils.DateUtils
import com.zendenor.message.R
import com.zendenor.message.bean.MessageBean
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.ui.setTriggerDelay

/**
 * 站内信列表：未读的带红点；点击打开，长按删除
 */
class MessageListAdapter(
    context: Context,
    private val onItemClick: (MessageBean, Int) -> Unit,
    private val onItemLongClick: (MessageBean, Int) -> Unit,
) : MyBaseAdapter<MessageBean>(context) {

    override fun addDelegate(): MutableList<MyBaseAdapter.ItemViewDelegate<MessageBean>> =
        mutableListOf(MessageDelegate())

    private inner class MessageDelegate : MultiAdapterDelegateAbs<MessageBean>(R.layout.message_holder_message) {

        override fun isForViewType(t: MessageBean, position: Int) = true

        override fun MyBaseViewHolder<MessageBean>.initHolder() {
            itemView.setTriggerDelay(600L)
            itemView.setOnClickListener {
                // A null holder position falls back to 0, so callbacks must not rely on pos alone
                // to find the row.
                if (itemView.clickEnable()) bean?.let { onItemClick(it, pos ?: 0) }
            }
            itemView.setOnLongClickListener {
                bean?.let { onItemLongClick(it, pos ?: 0) }
                // Returning true consumes the long press, so a normal click does not follow it.
                true
            }
        }

        override fun MyBaseViewHolder<MessageBean>.bindHolder(item: MessageBean, pos: Int, payload: String?) {
            setText(R.id.tvMessageTitle, item.title)
            setText(R.id.tvMessageContent, item.content)
            setText(R.id.tvMessageTime, with(DateUtils) { item.createdAt.formatTime() })
            // The dot is shown only when isRead is false, that is, when readFlag is anything other
            // than 1.
            show(R.id.vUnread, !item.isRead, View.INVISIBLE)
        }
    }
}
