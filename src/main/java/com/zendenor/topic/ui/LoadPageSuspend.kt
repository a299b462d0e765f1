/*
 * Suspend loader that fetches one page of follow comments for the held activity's topic.
 */
package com.zendenor.topic.ui

import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.CommentBean

class LoadPageSuspend(
    private val aty: FollowPageAty
) {
    suspend operator fun invoke(pageNum: Int, pageSize: Int): Resource<ListResponse<CommentBean>> {
        // The view model and topic id are read from the activity on every call.
        return FollowPageAty.getViewModel(aty).getFollowCommentList(FollowPageAty.getTopicId(aty), pageNum, pageSize)
    }
}
