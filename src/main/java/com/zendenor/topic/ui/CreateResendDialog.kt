/*
 * Creates a fresh FollowResendDialog instance each time it is invoked.
 */
package com.zendenor.topic.ui

import com.zendenor.topic.dialog.FollowResendDialog

class CreateResendDialog : () -> FollowResendDialog {
    override fun invoke() = FollowResendDialog()
}
