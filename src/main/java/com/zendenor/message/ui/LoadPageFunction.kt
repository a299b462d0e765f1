/*
 * Loads one page of the message list by asking the activity's view model for it.
 */
package com.zendenor.message.ui

import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.ListResponse
import com.zendenor.message.bean.MessageBean

class LoadPageFunction(private val activity: MessageListAty) {
    suspend fun loadPage(
        pageNum: Int,
        pageSize: Int,
    ): Resource<ListResponse<MessageBean>> {
        // The message type is read from the activity on each call, so every page follows the
        // currently selected type.
        return activity.getViewModel()
            .getMessageListAwait(activity, pageNum, pageSize, activity.getCurrentMessageType())
    }
}
