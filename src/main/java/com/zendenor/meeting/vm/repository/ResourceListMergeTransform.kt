/*
 * Relays each page from a source flow to the outer collector, either as it is or merged with room
 * data from repository.baseRoomRepo. An inner collector decides for each page. pageNum, pageSize
 * and resourceTypeId are only forwarded to the merge helper, and the function suspends until the
 * source completes.
 */
package com.zendenor.meeting.vm.repository

import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.copy1
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.base.room.widget.FilterEntity
import com.zendenor.meeting.config.IMeetingModuleProviderHelper
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 会议服务列表数据，添加到房间列表数据一起显示
 */
private suspend fun FlowCollector<Resource<ListResponse<BaseRoomAdapterInf>>>.resourceListMergeTransform(
    source: Flow<Resource<ListResponse<BaseRoomAdapterInf>>>,
    isRefresh: Boolean,
    filterEntity: FilterEntity?,
    repository: MeetingRepository,
    pageNum: Int,
    pageSize: Int,
    resourceTypeId: Int
) {
    val collector = object : FlowCollector<Resource<ListResponse<BaseRoomAdapterInf>>> {
        override suspend fun emit(resource: Resource<ListResponse<BaseRoomAdapterInf>>) {
            // Only a refresh whose isFilterResource is not true reaches the merge, so a null
            // filterEntity merges on refresh.
            if (!isRefresh || filterEntity?.isFilterResource == true) {
                //加载下一页数据，不做处理，或者会议筛选处理
                val newList = arrayListOf<BaseRoomAdapterInf>()
                // A null list gives an empty copy, and a null data skips copy1 entirely.
                newList.addAll(resource.data?.list ?: emptyList())
                this@resourceListMergeTransform.emit(
                    resource.convert(resource.data?.copy1(newList))
                )
            } else {
                // The page is cast to the resource-list type the helper takes, and each result it
                // passes back is emitted downstream.
                IMeetingModuleProviderHelper.getResourceListMerge(
                    pageNum, pageSize, repository.baseRoomRepo,
                    resource as Resource<ListResponse<ResourceMngListBean>>, resourceTypeId
                ) {
                    this@resourceListMergeTransform.emit(it)
                }
            }
        }

    }
    source.collect(collector)
}
