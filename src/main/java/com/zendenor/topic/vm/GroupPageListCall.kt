/*
 * Wraps one paged group-list request as a suspend function of CommonService. Invoking it forwards
 * the id, page and pageSize fixed at construction and returns the Call unexecuted.
 */
package com.zendenor.topic.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.GroupDataBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.vm.service.CommonService
import retrofit2.Call

class GroupPageListCall(
    private val id: String,
    private val page: Int,
    private val pageSize: Int
) : suspend (CommonService) -> Call<BaseData<ListResponse<GroupDataBean>>> {
    override suspend fun invoke(service: CommonService): Call<BaseData<ListResponse<GroupDataBean>>> =
        service.getGroupPageList(id, page, pageSize)
}
