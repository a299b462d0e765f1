/*
 * Handles a tap on a list item by marking that message read at its position and then opening its
 * detail view.
 */
package com.zendenor.message.ui

import com.zendenor.message.bean.MessageBean

class MessageItemHandler(private val activity: MessageListAty) : ((MessageBean, Int) -> Unit) {
    override fun invoke(
        message: MessageBean,
        pos: Int,
    ) {
        activity.markItemRead(message, pos)
        activity.openItemDetail(message, pos)
    }
}
