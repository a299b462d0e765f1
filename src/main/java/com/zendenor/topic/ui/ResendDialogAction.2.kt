package com.zendenor.topic.ui

import com.zendenor.net.entity.Resource
import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.topic.dialog.TopicResendDialog

/**
 * 重发弹窗回调
 */
internal class ResendDialogAction(
    private val aty: GroupArticleDetailsAty2,
    private val resource: Resource<GroupCommetBean>
) : () -> Unit {
    /**
     * Reads the data of the resource captured at construction each time it is invoked.
     */
    override fun invoke() {
        aty.getResendDialog().show(
            aty,
            data = resource.data
        )
    }
}
