/*
 * Creates a fresh TopicResendDialog on each call, exposed only as Any.
 */
package com.zendenor.topic.ui

import com.zendenor.topic.dialog.TopicResendDialog

class TopicResendDialogFactory : () -> Any {
    override fun invoke(): Any {
        return TopicResendDialog()
    }
}
