/*
 * Waits until both the recent-booking resource and the paged resource-list resource are complete,
 * then emits one adapter list built only from the recent bookings. A non-empty recent list becomes
 * a RoomTypeBean header followed by its items, and a null or empty one yields an empty list. The
 * list goes to convert on the resource given at construction, and the result is emitted.
 */
package com.zendenor.base.room.config

import com.zendenor.base.bean.ListResponse
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.base.room.bean.RoomTypeBean
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.net.entity.convert
import com.zendenor.utils.app.join
import com.zendenor.utils.app.getString
import com.zendenor.base.room.R
import kotlinx.coroutines.flow.FlowCollector

class ResourceListCombiner(
    private val resource: Resource<*>
) :
    suspend (
        FlowCollector<Resource<List<BaseRoomAdapterInf>>>,
        Resource<List<ResourceMngListBean>>,
        Resource<ListResponse<ResourceMngListBean>>
    ) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Resource<List<BaseRoomAdapterInf>>>,
        recentBook: Resource<List<ResourceMngListBean>>,
        data: Resource<ListResponse<ResourceMngListBean>>
    ) {
        // Returning before both sides finish means no interim value reaches the collector.
        if (!recentBook.complete) return
        if (!data.complete) return

        val success = recentBook.success || data.success
        val state = if (success) ResourceState.Success else ResourceState.Failure
        val code = if (!success) if (data.failure) data.httpCode else recentBook.httpCode else 0
        val errorCode = if (data.failure) data.code else recentBook.code
        val message =
            if (data.failure) data.message else recentBook.message
        val errorToast =
            if (data.failure) data.errorToast else recentBook.errorToast
        val errorToastWithTag =
            if (data.failure) data.errorToastWithTag else recentBook.errorToastWithTag
        val field = recentBook.field.join("", postfix = "/*/") +
                data.field.join("")

        //只添加最近预定
        val resultArr = arrayListOf<BaseRoomAdapterInf>()
        // With 3 recent bookings the list holds 4 entries. The items in data never enter it,
        // whatever its size.
        recentBook.data?.let { recentList ->
            if (recentList.isNotEmpty()) {
                //添加 "最近预定"
                resultArr.add(RoomTypeBean(R.string.base_room_recent_book.getString()))
                //添加 最近预定数据
                resultArr.addAll(recentList)
            }
        }

        resource.convert(resultArr).let {
            collector.emit(it)
        }
    }
}
