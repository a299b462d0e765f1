/*
 * Fetches one page of comments for the activity's current information item, and once the request
 * completes, shows the adapter's footer only when that page is empty.
 */
package com.zendenor.activity.ui

import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.CommentBean

internal class CommentPageLoader(val activity: InformationDetailsAty) :
    suspend (Int, Int) -> Resource<ListResponse<CommentBean>> {
    override suspend fun invoke(
        pageNum: Int,
        pageSize: Int,
    ) = activity.commentViewModel
        .getCommentList(activity.information?.id.toString(), pageNum, pageSize, 1, 10)
        .also { response ->
            if (response.complete) {
                // A null data or a null list counts as empty, so the footer also shows in those
                // cases.
                activity.commentAdapter.setShowFooterView(response.data?.list.isNullOrEmpty())
            }
        }
}
