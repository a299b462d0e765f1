/*
 * Captures an id, page and page size, then asks CommentService.getFollowSecondChildListRecharge
 * for that page of SubCommentPageData.
 */
package com.zendenor.base.comment.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.SubCommentPageData
import retrofit2.Call

class GetFollowSecondChildListRechargeLambda(
    private val id: String,
    private val page: Int,
    private val pageSize: Int,
) {
    /**
     * The returned Call has not been sent; the caller must execute or enqueue it.
     */
    suspend operator fun invoke(service: CommentService): Call<BaseData<ListResponse<SubCommentPageData>>> {
        return service.getFollowSecondChildListRecharge(id, page, pageSize)
    }
}
