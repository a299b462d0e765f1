/*
 * Adapts a flow collector into a suspend callable, where each invocation emits the given list
 * resource to it as is, one emission per call.
 */
package com.zendenor.meeting.vm.repository

import com.zendenor.base.bean.ListResponse
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.flow.FlowCollector

class ResourceListMergeCollector(private val collector: FlowCollector<Resource<ListResponse<BaseRoomAdapterInf>>>){
    suspend operator fun invoke(resource: Resource<ListResponse<BaseRoomAdapterInf>>) {
        collector.emit(resource)
    }
}
