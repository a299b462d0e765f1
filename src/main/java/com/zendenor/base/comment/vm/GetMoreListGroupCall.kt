/*
 * Packages a paged call for more groups as a suspending CommentService extension, keeping id and
 * paging values until the runner supplies the service.
 */
package com.zendenor.base.comment.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.MoreGroupBean
import retrofit2.Call

class GetMoreListGroupCall(
    private val id: String,
    private val pageNum: Int,
    private val pageSize: Int
) : suspend CommentService.() -> Call<BaseData<ListResponse<MoreGroupBean>>> {

    override suspend fun invoke(service: CommentService): Call<BaseData<ListResponse<MoreGroupBean>>> {
        // The result is the Retrofit Call itself; this class does not execute it.
        return service.getMoreListGroup(id, pageNum, pageSize)
    }
}
