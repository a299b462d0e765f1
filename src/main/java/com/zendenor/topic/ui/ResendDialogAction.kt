package com.zendenor.topic.ui

import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.net.entity.Resource

/**
 * Shows the activity's resend dialog with the data held by this resource.
 */
internal class ResendDialogAction(
    private val aty: ContentFollowDetailAty,
    private val resource: Resource<GroupCommetBean>,
) : () -> Unit {
    override fun invoke() {
        aty.resendDialog.show(aty, data = resource.data)
    }
}
