/*
 * Stores an id and paging values, then requests that page of DianzanListBean through
 * CommentService.getFollowLikeListPage.
 */
package com.zendenor.base.comment.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.DianzanListBean
import retrofit2.Call

class GetFollowLikeListPageLambda(
    private val id: String,
    private val page: Int,
    private val pageSize: Int,
) {
    /**
     * No network work happens here; only the Call object is built.
     */
    suspend operator fun invoke(service: CommentService): Call<BaseData<ListResponse<DianzanListBean>>> {
        return service.getFollowLikeListPage(id, page, pageSize)
    }
}
