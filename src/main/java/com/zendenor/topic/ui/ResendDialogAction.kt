/*
 * Opens the resend dialog of whichever detail page built it, filling it with the resource's data.
 */
package com.zendenor.topic.ui

import com.zendenor.base.comment.bean.GroupCommetBean
import com.zendenor.net.entity.Resource

/**
 * 重发弹窗回调：用这个资源里的内容打开页面的转发框（关注内容详情或小组讨论详情）
 */
internal class ResendDialogAction private constructor(
    private val aty: ContentFollowDetailAty?,
    private val groupAty: GroupArticleDetailsAty2?,
    private val resource: Resource<GroupCommetBean>,
) : () -> Unit {

    /**
     * Each public constructor sets exactly one of the two pages and leaves the other null.
     */
    constructor(aty: ContentFollowDetailAty, resource: Resource<GroupCommetBean>) : this(aty, null, resource)

    constructor(aty: GroupArticleDetailsAty2, resource: Resource<GroupCommetBean>) : this(null, aty, resource)

    /**
     * With one page null, only one dialog opens; a null dialog skips the call.
     */
    override fun invoke() {
        aty?.resendDialog?.show(aty, data = resource.data)
        groupAty?.getResendDialog()?.show(
            groupAty,
            data = resource.data
        )
    }
}
