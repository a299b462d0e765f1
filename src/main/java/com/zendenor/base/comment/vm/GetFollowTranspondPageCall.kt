/*
 * Wraps one paged request for an item's forward list as a suspending extension function on
 * CommentService, so a request runner can invoke it with whatever service instance it owns.
 */
package com.zendenor.base.comment.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.comment.bean.DianzanListBean
import retrofit2.Call

class GetFollowTranspondPageCall(private val id: String,private val pageNum: Int, private val pageSize:Int) :
    suspend CommentService.() -> Call<BaseData<ListResponse<DianzanListBean>>> {

    override suspend fun invoke(service: CommentService): Call<BaseData<ListResponse<DianzanListBean>>> {

        // The id, page number and page size are forwarded unchanged and in this order.
        return service.getFollowTranspondPage(id, pageNum, pageSize)
    }
}
