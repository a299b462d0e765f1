/*
 * Captures paging, resource type, filter and keyword. On invoke, it returns the Call from
 * getResourceList on the given BaseRoomService.
 */
package com.zendenor.base.room.config

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.base.room.widget.FilterEntity
import retrofit2.Call

class ResourceListFetch(
    private val pageIndex: Int,
    private val pageSize: Int,
    private val type: Int,
    private val filter: FilterEntity?,
    private val keyword: String?
) : suspend (BaseRoomService) -> Call<BaseData<ListResponse<ResourceMngListBean>>> {
    override suspend fun invoke(service: BaseRoomService): Call<BaseData<ListResponse<ResourceMngListBean>>> {
        // A null filter leaves all four date and floor arguments null. keyword is passed as given,
        // null included, while type is always sent.
        return service.getResourceList(
            pageIndex = pageIndex,
            pageSize = pageSize,
            type = type,
            reserveDateStart = filter?.reserveDateStart,
            reserveDateEnd = filter?.reserveDateEnd,
            floorStart = filter?.floorStart,
            floorEnd = filter?.floorEnd,
            keyword = keyword
        )
    }
}
