/*
 * Wraps the meeting service calls: single requests come back as LiveData through requestBase or as
 * a Flow through requestBaseByFlow. The two merge methods take a page from BaseRoomRepository. On
 * a filtered refresh they run one extra query by name or by type, then drop items outside the
 * capacity filter, remove duplicates and number the rows for grouped display. Booking by fields
 * runs in two steps: it books first and then runs a payment confirmation through CommonRepository.
 * The merge methods change the caller's FilterEntity in place, so its name and type search fields
 * are empty afterwards.
 */
package com.zendenor.meeting.vm.repository

import android.util.Log
import androidx.lifecycle.LiveData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.StatusBean
import com.zendenor.base.net.requestBase
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.repository.CommonRepository
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.base.room.bean.RoomDetailBean
import com.zendenor.base.room.config.BaseRoomRepository
import com.zendenor.base.room.widget.FilterEntity
import com.zendenor.meeting.bean.DeptPrincipalBean
import com.zendenor.meeting.bean.MeetingBookBean
import com.zendenor.meeting.bean.MeetingDate
import com.zendenor.meeting.bean.MeetingRoomReserveBody
import com.zendenor.meeting.bean.OrganizationTreeBean
import com.zendenor.meeting.bean.SourceTabData
import com.zendenor.meeting.vm.service.MeetingService
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.transform

class MeetingRepository {
    /**
     * Built on first use. baseRoomRepo below exposes this same instance, so callers share its
     * state with the merge methods.
     */
    private val mBaseRoomRepo: BaseRoomRepository by lazy { BaseRoomRepository() }
    val baseRoomRepo: BaseRoomRepository get() = mBaseRoomRepo
    private val mCommonRepo: CommonRepository by lazy { CommonRepository() }
    fun verifyMeeting(
        id: String,
        day: String,
        startTime: String,
        endTime: String
    ): LiveData<Resource<StatusBean>> {
        // The arguments go into MeetingRoomContent in the order day, 0, id, start, end, so any
        // change to that constructor's parameter order must be matched here.
        return requestBase(MeetingService::class.java, {
            verifyRoom(
                MeetingRoomContent(day, 0, id, startTime, endTime)
            )
        }, null)
    }

    fun getMeetingDate(
        id: String,
        time: String
    ): LiveData<Resource<MeetingDate>> {
        return requestBase(MeetingService::class.java, {
            getMeetingDate(id, MeetingDateMap(time, "3"))
        }, null)
    }

    /**
     * Returns LiveData for a prebuilt body, while the field-based overload below returns a Flow
     * and also confirms payment.
     */
    fun bookMeeting(body: MeetingRoomReserveBody) =
        requestBase(MeetingService::class.java, {
            bookRoom(body)
        }, null)

    /**
     * payWay defaults to 2 and is passed unchanged into the reserve body.
     */
    fun bookMeeting(
        roomId: String,
        reservationStartTime: String,
        reservationEndTime: String,
        userName: String,
        payWay: Int = 2
    ) = requestBaseByFlow(MeetingService::class.java, {
        bookRoom(
            MeetingRoomReserveBody(
                roomId,
                reservationStartTime,
                reservationEndTime,
                userName,
                payWay
            )
        )
    }, null).transform { response ->
        if (response.success) response.data?.let { data ->
            val payParameters = data.payParameters
            // The confirmation is collected inside transform, so the booking result is held back
            // until payConfirm emits. Each successful confirmation emission sends the booking
            // response again.
            mCommonRepo.payConfirm(payParameters.orderNo, payParameters.orderTradeNo).collect { book ->
                if (book.success) book.data?.let {
                    // Replaces the booking's payParameters with the confirmed ones before the
                    // response goes downstream.
                    response.data?.payParameters = it
                    emit(response)
                }
                // A failed confirmation emits a bare failure, so the booking data is not
                // forwarded.
                if (book.failure) emit(Resource.failure())
            }
        }
        // A success with null data emits nothing. A result that is neither success nor failure is
        // not forwarded either.
        if (response.failure) emit(Resource.failure())
    }

    fun getDeptPrincipalList(orgType: String): LiveData<Resource<List<DeptPrincipalBean>>> {
        return requestBase(MeetingService::class.java, {
            deptPrincipalList(DeptPrincipal(orgType))
        }, null)
    }

    fun getMeetingListMerge(
        pageNum: Int,
        pageSize: Int,
        filterEntity: FilterEntity? = null,
        isRefresh: Boolean = false
    ): Flow<Resource<ListResponse<BaseRoomAdapterInf>>> = mBaseRoomRepo.getMeetingList(
        pageNum,
        pageSize,
        filterEntity
    ).transform { data ->
        val newList = mutableListOf<BaseRoomAdapterInf>()
        // Only a success carrying non-null data reaches the merging steps. Failures are passed
        // through at the end of the transform.
        if (data.success) data.data?.let { response ->
            val roomList = response.list.orEmpty()
            Log.d("###", "filterRoom 2：${roomList.size} $filterEntity")

            // Upstream page items go in first. The distinctBy below keeps the first item for each
            // id, so a page item wins over a search duplicate.
            if (roomList.isNotEmpty()) newList.addAll(roomList)

            //有筛选项、并且是刷新，筛选出固定的数据
            if (filterEntity != null && isRefresh) {
                // Name search takes precedence over type search. When both are empty, no extra
                // query is made. The nested call runs with isRefresh left at false, so it cannot
                // start another extra query.
                when {
                    //会议室名优先
                    filterEntity.roomNameSearch.isNotEmpty() ->
                        getMeetingListMerge(
                            pageNum,
                            pageSize,
                            filterEntity.apply {
                                // Both search fields are cleared on the caller's own FilterEntity
                                // before the nested query, so the caller sees them empty
                                // afterwards.
                                val name = roomNameSearch
                                roomNameSearch = ""
                                roomTypeSearch = ""
                                "name:$name"
                            }
                        ).collect { searchData ->
                            if (searchData.success) searchData.data?.let { searchResponse ->
                                Log.d("###", "filterRoom 2.1：${searchResponse.list.orEmpty().size}")
                                if (searchResponse.list.orEmpty().isNotEmpty()) newList.addAll(
                                    searchResponse.list.orEmpty()
                                )
                            }
                        }
                    //会议室类型
                    filterEntity.roomTypeSearch.isNotEmpty() ->
                        getMeetingListMerge(
                            pageNum,
                            pageSize,
                            filterEntity.apply {
                                // Same in-place clearing as the name branch. Only the type that
                                // was set triggers this query.
                                val type = roomTypeSearch
                                roomTypeSearch = ""
                                roomNameSearch = ""
                                "roomTypeName:$type"
                            }
                        ).collect { searchData ->
                            if (searchData.success) searchData.data?.let { searchResponse ->
                                Log.d("###", "filterRoom 2.2：${searchResponse.list.orEmpty().size}")
                                if (searchResponse.list.orEmpty().isNotEmpty()) newList.addAll(
                                    searchResponse.list.orEmpty()
                                )
                            }
                        }
                }
            }

            //适合容纳人数
            if (filterEntity != null && filterEntity.fitNumber > 0) {
                Log.d("###", "fitNumber：${filterEntity.fitNumber}")
                // Every item must be a RoomEntity, or the cast throws. A room with r_maxCapacity 0
                // is always kept. Example: fitNumber 10 with min 4 and max 8 is removed, while
                // fitNumber 6 is kept.
                newList.removeAll {
                    //设置的容纳人数范围之外的数据都去掉
                    (it as RoomEntity).r_maxCapacity > 0 && (filterEntity.fitNumber > it.r_maxCapacity || filterEntity.fitNumber < it.r_minCapacity)
                }
            }
            Log.d("###", "filterRoom 3：${newList.size}")

            //会议室去重
            val unique = newList.distinctBy { (it as RoomEntity).r_id }

            // The response object is changed in place. Its final list is the deduplicated,
            // renumbered entities, and the data that wraps it is what gets emitted.
            response.apply { list = emptyList() }.list = (
                unique.mapIndexed { index, item ->
                    val entity = item as RoomEntity
                    entity.apply {
                        r_roomBookStatus = 0
                        // Zero-based numbering across pages. With pageSize 20 and pageNum 2, the
                        // first row gets "20".
                        r_roomId = "${pageSize * (pageNum - 1) + index}"
                        // The title is extended on the entity itself, so sending the same entity
                        // through this method again appends the type and site a second time.
                        r_title =
                            "${entity.r_title} / ${entity.r_typeName} / ${entity.r_countrySite}"
                    }
                }
            )
            // This is an unchecked cast. The list was rebuilt above with items of the declared
            // element type.
            emit(data as Resource<ListResponse<BaseRoomAdapterInf>>)
        }
        if (data.failure) {
            emit(data as Resource<ListResponse<BaseRoomAdapterInf>>)
        }
    }

    /**
     * Forwards the upstream flow as is, with no merging, filtering or renumbering.
     */
    fun getResourceList3(
        pageNum: Int,
        pageSize: Int,
        resourceTypeId: Int,
        resourceName: String,
        time: String,
        isRefresh: Boolean = false,
        orderType: String? = null
    ): Flow<Resource<ListResponse<ResourceMngListBean>>> = mBaseRoomRepo.getResourceMngList(
        pageNum,
        pageSize,
        resourceTypeId,
        resourceName,
        time
    )

    /**
     * Same merge pipeline as getMeetingListMerge, but for mixed car and meeting resources. It also
     * passes orderType through to the upstream query.
     */
    fun getResourceListMerge(
        pageNum: Int,
        pageSize: Int,
        resourceTypeId: Int,
        filterEntity: FilterEntity? = null,
        isRefresh: Boolean = false,
        orderType: String? = null
    ): Flow<Resource<ListResponse<BaseRoomAdapterInf>>> = mBaseRoomRepo.getResourceList(
        pageNum,
        pageSize,
        resourceTypeId,
        filterEntity,
        orderType = orderType
    ).transform { data ->
        val newList = mutableListOf<BaseRoomAdapterInf>()
        if (data.success) data.data?.let { response ->
            val roomList = response.list.orEmpty()
            // True when the upstream page is empty. In that case the capacity filter below is
            // skipped, so any search results are kept without a capacity check.
            val moreData = roomList.isEmpty()
            Log.d("###", "filterResource 2：${roomList.size} $filterEntity moreData:$moreData")

            if (roomList.isNotEmpty()) newList.addAll(roomList)

            //有筛选项、并且是刷新，筛选出固定的数据
            if (filterEntity != null && isRefresh) {
                // Name search takes precedence over type search. The nested call uses the default
                // isRefresh of false, so it does not query again.
                when {
                    //名称优先
                    filterEntity.roomNameSearch.isNotEmpty() ->
                        getResourceListMerge(
                            pageNum,
                            pageSize,
                            resourceTypeId,
                            filterEntity.apply {
                                // Clears both search fields on the caller's FilterEntity in place
                                // before the nested query.
                                val name = roomNameSearch
                                roomNameSearch = ""
                                roomTypeSearch = ""
                                "name:$name"
                            }
                        ).collect { searchData ->
                            if (searchData.success) searchData.data?.let { searchResponse ->
                                Log.d("###", "filterResource 2.1：${searchResponse.list.orEmpty().size}")
                                if (searchResponse.list.orEmpty().isNotEmpty()) newList.addAll(
                                    searchResponse.list.orEmpty()
                                )
                            }
                        }

                    //资源类型
                    filterEntity.roomTypeSearch.isNotEmpty() ->
                        getResourceListMerge(
                            pageNum,
                            pageSize,
                            resourceTypeId,
                            filterEntity.apply {
                                // Same in-place clearing as the name branch.
                                val type = roomTypeSearch
                                roomTypeSearch = ""
                                roomNameSearch = ""
                                "roomTypeName:$type"
                            }
                        ).collect { searchData ->
                            if (searchData.success) searchData.data?.let { searchResponse ->
                                Log.d("###", "filterResource 2.2：${searchResponse.list.orEmpty().size}")
                                if (searchResponse.list.orEmpty().isNotEmpty()) newList.addAll(
                                    searchResponse.list.orEmpty()
                                )
                            }
                        }
                }
            }


            //适合容纳人数
            if (moreData.not() && filterEntity != null && filterEntity.fitNumber > 0) {
                Log.d("###", "@fitNumber：${filterEntity.fitNumber}")
                newList.removeAll {
                    //设置的容纳人数范围之外的数据都去掉
                    (it as ResourceAdapterEntity).let {
                        // Every item must be a ResourceAdapterEntity. The filterType decides
                        // whether car or meeting is cast and checked.
                        if (it.filterType == Constant.TYPE_CAR) {
                            (it.car as CarListBean).run {
                                // A car is kept when fitNumber lies between seatCount/2, using
                                // integer division, and seatCount. Example: with seatCount 7 the
                                // range is 3 to 7, so a fitNumber of 2 removes it. A seatCount of
                                // 0 keeps the car.
                                seatCount > 0 && (filterEntity.fitNumber > seatCount || filterEntity.fitNumber < seatCount / 2)
                            }
                        } else {
                            (it.meeting as MeetingListBean).run {
                                // A meeting item is kept when its maxCapacity is 0 or fitNumber
                                // lies within minCapacity to maxCapacity.
                                maxCapacity > 0 && (filterEntity.fitNumber > maxCapacity || filterEntity.fitNumber < minCapacity)
                            }
                        }
                    }
                }
            }
            Log.d("###", "filterResource 3：${newList.size}")

            //会议室去重
            val unique = newList.distinctBy { item ->
                (item as ResourceAdapterEntity).run {
                    // The dedup key is roomId for cars and id for meetings. The first occurrence
                    // is kept, which favours upstream page items.
                    if (filterType == Constant.TYPE_CAR) {
                        (car as CarListBean).roomId
                    } else {
                        (meeting as MeetingListBean).id
                    }
                }
            }


            //列表添加房间号，用来分组显示
            (response as ListResponse<BaseRoomAdapterInf>).apply { list = emptyList() }.list = (
                unique.mapIndexed { index, item ->
                    val entity = item as ResourceAdapterEntity
                    // One-based numbering across pages, unlike the zero-based numbering in
                    // getMeetingListMerge. With pageSize 20 and pageNum 2, the first row gets
                    // "21". The number is written into roomId on the car or meeting bean.
                    entity.apply {
                        if (filterType == Constant.TYPE_CAR) {
                            (entity.car as CarListBean).roomId =
                                "${index + 1 + (pageSize * (pageNum - 1))}"
                        } else {
                            (entity.meeting as MeetingListBean).roomId =
                                "${index + 1 + (pageSize * (pageNum - 1))}"
                        }
                    }
                }
            )

            // This is an unchecked cast. The response list was replaced above with the renumbered
            // entities.
            emit(data as Resource<ListResponse<BaseRoomAdapterInf>>)
        }
        // Failures pass through unchanged. A success with null data emits nothing.
        if (data.failure) {
            emit(data as Resource<ListResponse<BaseRoomAdapterInf>>)
        }
    }

    fun getMeetingDetail(id: String): LiveData<Resource<RoomDetailBean>> {
        return requestBase(MeetingService::class.java, {
            getMeetingRoomDetail(id)
        }, null)
    }

    fun orgPositionPresidentList() = requestBaseByFlow(MeetingService::class.java, {
        orgPositionPresidentList()
    }, null)

    /**
     * 会议室负责人
     */
    fun getDeptUserListAll(orgType: String): LiveData<Resource<List<DeptPrincipalBean>>> {
        // Uses the same DeptPrincipal body as getDeptPrincipalList but calls deptUserListAll.
        return requestBase(MeetingService::class.java, {
            deptUserListAll(DeptPrincipal(orgType))
        }, null)
    }

    //获取搜索的内容
    fun searchOrgList(name: String) = requestBaseByFlow(MeetingService::class.java, {
        searchOrgList(name)
    }, null)

    fun getOrgJobsList() = requestBaseByFlow(MeetingService::class.java, {
        orgJobsList()
    }, null)

    fun getSourceTabList() = requestBaseByFlow(MeetingService::class.java, {
        // Seconds are computed once, so the begin date and end date are formatted from the same
        // instant and always match.
        val now = System.currentTimeMillis() / 1000
        SourceStatusBody(
            beginDate = DateUtil.getCurrentDate(now, "yyyy-MM-dd"),
            endDate = DateUtil.getCurrentDate(now, "yyyy-MM-dd"),
        ).let { configSourceTabList(it.beginDate, it.endDate) }
    }, null)
}
