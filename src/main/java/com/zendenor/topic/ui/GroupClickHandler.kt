/*
 * Opens the activity's group dialog for a clicked item, with a ReplyClickHandler handling reply
 * taps.
 */
package com.zendenor.topic.ui

import com.zendenor.base.comment.bean.RroupListBean

internal class GroupClickHandler(private val aty: ContentFollowDetailAty) :
    (RroupListBean) -> Unit {
    override fun invoke(bean: RroupListBean) {
        aty.groupDialog.show(aty, bean, true, replyUser = ReplyClickHandler(aty))
    }
}
