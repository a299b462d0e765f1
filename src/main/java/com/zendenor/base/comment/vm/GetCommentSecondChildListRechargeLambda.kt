/*
 * Captures an id and paging values, then asks a CommentService for that page of
 * SubCommentPageData.
 */
package com.zendenor.base.comment.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.SubCommentPageData
import retrofit2.Call

class GetCommentSecondChildListRechargeLambda(
    private val id: String,
    private val page: Int,
    private val pageSize: Int,
) {
    /**
     * Returns a Retrofit Call that has not been sent yet; the caller must execute or enqueue it.
     */
    suspend operator fun invoke(service: CommentService): Call<BaseData<ListResponse<SubCommentPageData>>> {
        return service.getCommentSecondChildListRecharge(id, page, pageSize)
    }
}
