package com.zendenor.base.room.config

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.entity.MessageTypeBean
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.repository.CommonRepository
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.base.room.widget.FilterEntity
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combineTransform

/**
 * 会议室、资源的数据
 */
class BaseRoomRepository {

    /**
     * It is built on the first home-page query. NONE mode takes no lock, so this property should
     * only be touched from one thread; concurrent first access has no defined result.
     */
    private val commonRepo by lazy(LazyThreadSafetyMode.NONE) { CommonRepository() }

    /**
     * 会议室列表（一页）
     */
    fun getMeetingList(
        pageNum: Int,
        pageSize: Int,
        filterEntity: FilterEntity? = null,
        flag: Boolean = true,
        netWay: RequestBuilder.NetWay = RequestBuilder.NetWay.ONLY_NET,
    ): Flow<Resource<ListResponse<MeetingListBean>>> = requestBaseByFlow(
        BaseRoomService::class.java,
        MeetingListFetch(pageNum, pageSize, filterEntity),
        MeetingListRequestConfig(flag, netWay),
    )

    /**
     * 资源列表（一页），[orderType]为排序方式
     */
    fun getResourceList(
        pageNum: Int,
        pageSize: Int,
        resourceTypeId: Int,
        filterEntity: FilterEntity? = null,
        keyword: String? = null,
        orderType: String? = null,
        flag: Boolean = true,
        netWay: RequestBuilder.NetWay = RequestBuilder.NetWay.ONLY_NET,
    ): Flow<Resource<ListResponse<ResourceMngListBean>>> = requestBaseByFlow(
        BaseRoomService::class.java,
        {
            // The named arguments pageIndex and type exist only on
            // BaseRoomService.getResourceList, so this lambda runs with the service as its
            // receiver and does not recurse into this repository method. A null filterEntity
            // leaves the date and floor arguments null, and Retrofit leaves null query values out
            // of the URL.
            getResourceList(
                pageIndex = pageNum,
                pageSize = pageSize,
                type = resourceTypeId,
                reserveDateStart = filterEntity?.reserveDateStart,
                reserveDateEnd = filterEntity?.reserveDateEnd,
                floorStart = filterEntity?.floorStart,
                floorEnd = filterEntity?.floorEnd,
                keyword = keyword,
                orderType = orderType,
            )
        },
        ResourceListRequestConfig(flag, netWay),
    )

    /**
     * 按名称和使用时间查询资源列表（一页）
     */
    fun getResourceMngList(
        pageNum: Int,
        pageSize: Int,
        resourceTypeId: Int,
        resourceName: String,
        time: String,
    ): Flow<Resource<ListResponse<ResourceMngListBean>>> = requestBaseByFlow(
        BaseRoomService::class.java,
        {
            // A blank name or time becomes null, so that query parameter is dropped; for example,
            // a resourceName of "  " sends no keyword. This call never sends the dates, floors or
            // orderType, and it passes no request config.
            getResourceList(
                pageIndex = pageNum,
                pageSize = pageSize,
                type = resourceTypeId,
                keyword = resourceName.takeIf { it.isNotBlank() },
                time = time.takeIf { it.isNotBlank() },
            )
        },
        null,
    )

    /**
     * 最近预定和我的楼层的会议室，合并为带标题的列表；状态等取自[resource]
     */
    fun getMeetingRecentAndMyFloor(resource: Resource<*>): Flow<Resource<List<BaseRoomAdapterInf>>> =
        combineTransform(
            requestBaseByFlow(BaseRoomService::class.java, { getMeetingRecent() }, null),
            requestBaseByFlow(BaseRoomService::class.java, { getMeetingFloor() }, null),
            MeetingListCombiner(resource),
        )

    /**
     * 最近预定的资源，带标题的列表；状态等取自[resource]
     */
    fun getResourceRecent(
        pageNum: Int,
        pageSize: Int,
        resourceTypeId: Int,
        resource: Resource<*>,
        sort: String? = null,
    ): Flow<Resource<List<BaseRoomAdapterInf>>> =
        combineTransform(
            requestBaseByFlow(BaseRoomService::class.java, { getResourceLately(resourceTypeId) }, null),
            getResourceList(pageNum, pageSize, resourceTypeId, orderType = sort),
            ResourceListCombiner(resource),
        )

    /****************************** 首页 ******************************/

    /** 首页待办（一页） */
    fun queryTodoPage(
        pageNum: Int,
        pageSize: Int,
        netWay: RequestBuilder.NetWay = RequestBuilder.NetWay.ONLY_NET,
    ): Flow<Resource<ListResponse<Any>>> = commonRepo.getTodoPage(pageNum, pageSize, netWay = netWay)

    /** 首页全部待办 */
    fun queryAllTodo(
        netWay: RequestBuilder.NetWay = RequestBuilder.NetWay.ONLY_NET,
    ): Flow<Resource<ListResponse<Any>>> = commonRepo.getTodoPage(1, Int.MAX_VALUE, netWay = netWay)

    /** 首页消息：未读消息的分类 */
    fun queryMessagePage(
        pageNum: Int,
        pageSize: Int,
        netWay: RequestBuilder.NetWay = RequestBuilder.NetWay.ONLY_NET,
    ): Flow<Resource<List<MessageTypeBean>>> =
        commonRepo.getTypeMessageList(IBaseHelper.unReadMessageType(), netWay)
}
