/*
 * Wraps a flow collector so that invoking it with a list resource emits that resource downstream
 * unchanged, with no filtering or merging.
 */
package com.zendenor.meeting.vm.repository

import com.zendenor.base.bean.ListResponse
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.flow.FlowCollector

class MeetingListMergeCollector(private val collector: FlowCollector<Resource<ListResponse<BaseRoomAdapterInf>>>){
    suspend operator fun invoke(resource: Resource<ListResponse<BaseRoomAdapterInf>>) {
        collector.emit(resource)
    }
}
