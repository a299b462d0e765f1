/*
 * Callback that clears the activity's refreshing flag when invoked.
 */
package com.zendenor.message.ui

class ResetFlagAction(private val activity: MessageListAty) : (() -> Unit) {
    override fun invoke() {
        activity.setRefreshing(false)
    }
}
