/*
 * Deletes one message through the activity's view model and, on success, shows a short toast and
 * asks the list to refresh.
 */
package com.zendenor.message.ui

import com.blankj.utilcode.util.ToastUtils

class DeleteMessageAction(
    private val activity: MessageListAty,
    private val messageId: String,
) {
    suspend fun execute() {
        val response = activity.getViewModel().modifyMessageDelOne(activity, messageId)
        if (response.success) {
            ToastUtils.showShort("删除成功")
            activity.setRefreshing(true)
        }
    }
}
