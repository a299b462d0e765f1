/*
 * Captures a comment id and two levels of paging (page with pageSize, and subPage with
 * subPageSize), then passes all five to getCommentChildList.
 */
package com.zendenor.base.comment.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.CommentBean
import retrofit2.Call

class GetCommentChildAllListLambda(
    private val commentId: String,
    private val page: Int,
    private val pageSize: Int,
    private val subPage: Int,
    private val subPageSize: Int
) {
    suspend operator fun CommentService.invoke(): Call<BaseData<ListResponse<CommentBean>>> {
        // The arguments are positional, so their order must stay matched to the service method's
        // parameters.
        return getCommentChildList(commentId, page, pageSize, subPage, subPageSize)
    }
}
