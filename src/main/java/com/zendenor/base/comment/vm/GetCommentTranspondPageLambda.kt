/*
 * Holds an id, page and page size, and applies them to CommentService.getCommentTranspondPage to
 * get a page of DianzanListBean.
 */
package com.zendenor.base.comment.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.DianzanListBean
import retrofit2.Call

class GetCommentTranspondPageLambda(
    private val id: String,
    private val page: Int,
    private val pageSize: Int,
) {
    /**
     * Builds the Call without sending it; the caller runs it.
     */
    suspend operator fun invoke(service: CommentService): Call<BaseData<ListResponse<DianzanListBean>>> {
        return service.getCommentTranspondPage(id, page, pageSize)
    }
}
