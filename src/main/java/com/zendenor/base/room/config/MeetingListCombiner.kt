/*
 * Merges two meeting-list resources into one adapter list and sends it through a flow collector.
 * Nothing is emitted until both the recent-booking resource and the my-floor resource report
 * complete. After that, each non-empty data list is added behind a RoomTypeBean header built from
 * a string resource, with recent bookings first. The merged list goes to convert on the resource
 * given at construction, and that result is the one value emitted per call.
 */
package com.zendenor.base.room.config

import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.bean.RoomTypeBean
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.net.entity.convert
import com.zendenor.utils.app.join
import com.zendenor.utils.app.getString
import com.zendenor.base.room.R
import kotlinx.coroutines.flow.FlowCollector

class MeetingListCombiner(private val resource: Resource<*>) :
    suspend (FlowCollector<Resource<List<BaseRoomAdapterInf>>>, Resource<List<MeetingListBean>>, Resource<List<MeetingListBean>>) -> Unit {
    override suspend fun invoke(
        collector: FlowCollector<Resource<List<BaseRoomAdapterInf>>>,
        recentBook: Resource<List<MeetingListBean>>,
        myFloor: Resource<List<MeetingListBean>>
    ) {
        // Returning here leaves the collector untouched, so a half-loaded result with only one
        // side finished is never shown.
        if (!recentBook.complete) return
        if (!myFloor.complete) return

        val success = recentBook.success || myFloor.success
        val state = if (success) ResourceState.Success else ResourceState.Failure
        val code = if (!success) if (myFloor.failure) myFloor.httpCode else recentBook.httpCode else 0
        val errorCode = if (myFloor.failure) myFloor.code else recentBook.code
        val message =
            if (myFloor.failure) myFloor.message else recentBook.message
        val errorToast =
            if (myFloor.failure) myFloor.errorToast else recentBook.errorToast
        val errorToastWithTag =
            if (myFloor.failure) myFloor.errorToastWithTag else recentBook.errorToastWithTag
        val field = recentBook.field.join("", postfix = "/*/") +
                myFloor.field.join("")


        //合并最近预定和我的楼层
        val resultArr = arrayListOf<BaseRoomAdapterInf>()
        // Null or empty data adds neither a header nor items. For example, 2 recent and 3 floor
        // items give 7 entries: header, 2 items, header, 3 items. With an empty recent list, the
        // same call gives just the last 4.
        recentBook.data?.let { recentList ->
            if (recentList.isNotEmpty()) {
                //添加 "最近预定"
                resultArr.add(RoomTypeBean(R.string.base_room_recent_book.getString()))
                //添加 最近预定数据
                resultArr.addAll(recentList)
            }
        }
        myFloor.data?.let { myFloorList ->
            if (myFloorList.isNotEmpty()) {
                //添加 "我的楼层"
                resultArr.add(RoomTypeBean(R.string.base_room_my_floor.getString()))
                //添加 我的楼层数据
                resultArr.addAll(myFloorList)
            }
        }

        // convert still receives the merged list when both sides added nothing.
        resource.convert(resultArr).let {
            collector.emit(it)
        }
    }
}
