/*
 * Holds the paging and filter values for one meeting-list page. When invoked with a
 * BaseRoomService, it returns the Call from getMeetingList without executing it.
 */
package com.zendenor.base.room.config

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.widget.FilterEntity
import retrofit2.Call

class MeetingListFetch(
    private val pageIndex: Int,
    private val pageSize: Int,
    private val filter: FilterEntity?
) : suspend (BaseRoomService) -> Call<BaseData<ListResponse<MeetingListBean>>> {
    override suspend fun invoke(service: BaseRoomService): Call<BaseData<ListResponse<MeetingListBean>>> {
        // A null filter sends null for every date, floor and order argument, so only pageIndex and
        // pageSize carry values.
        return service.getMeetingList(
            pageIndex = pageIndex,
            pageSize = pageSize,
            reserveDateStart = filter?.reserveDateStart,
            reserveDateEnd = filter?.reserveDateEnd,
            floorStart = filter?.floorStart,
            floorEnd = filter?.floorEnd,
            orderType = filter?.orderType
        )
    }
}
