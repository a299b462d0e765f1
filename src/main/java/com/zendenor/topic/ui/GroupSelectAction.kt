package com.zendenor.topic.ui

import com.zendenor.base.comment.bean.RroupListBean

/**
 * 小组列表选择回调
 */
internal class GroupSelectAction(
    private val aty: GroupArticleDetailsAty2
) : (RroupListBean) -> Unit {
    override fun invoke(bean: RroupListBean) {
        // Opens the second dialog for the chosen group, with loading shown. Replies come back through
        // ReplyCallbackAction.
        aty.getSecondDialog().show(
            aty,
            bean,
            true,
            replyUser = ReplyCallbackAction(aty)
        )
    }
}
