/*
 * Relays each page from a source flow to the outer collector, either as it is or merged with room
 * data from repository.baseRoomRepo. An inner collector makes that choice for each page and then
 * calls the outer emit. The function suspends until the source completes.
 */
package com.zendenor.meeting.vm.repository

import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.copy1
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.widget.FilterEntity
import com.zendenor.meeting.config.IMeetingModuleProviderHelper
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 会议室列表数据，添加到房间列表数据一起显示
 */
private suspend fun FlowCollector<Resource<ListResponse<BaseRoomAdapterInf>>>.meetingListMergeTransform(
    source: Flow<Resource<ListResponse<BaseRoomAdapterInf>>>,
    isRefresh: Boolean,
    filterEntity: FilterEntity?,
    repository: MeetingRepository
) {
    val collector = object : FlowCollector<Resource<ListResponse<BaseRoomAdapterInf>>> {
        override suspend fun emit(resource: Resource<ListResponse<BaseRoomAdapterInf>>) {
            // A null filterEntity counts as unfiltered, so isRefresh=true with filterEntity=null
            // takes the merge branch, while isRefresh=false always passes the page through.
            if (!isRefresh || filterEntity?.isFilterMeetingRoom == true) {
                //加载下一页数据，不做处理，或者会议筛选处理
                val newList = arrayListOf<BaseRoomAdapterInf>()
                // If data is null, copy1 is skipped and convert receives null.
                newList.addAll(resource.data?.list ?: emptyList())
                this@meetingListMergeTransform.emit(
                    resource.convert(resource.data?.copy1(newList))
                )
            } else {
                // Whatever the helper hands its callback is emitted downstream.
                IMeetingModuleProviderHelper
                    .getMeetingListMerge(repository.baseRoomRepo, resource as Resource<ListResponse<MeetingListBean>>) {
                        this@meetingListMergeTransform.emit(it)
                    }
            }
        }

    }
    source.collect(collector)
}
