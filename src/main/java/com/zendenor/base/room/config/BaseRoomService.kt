package com.zendenor.base.room.config

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.bean.ResourceMngListBean
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * 会议室、资源的接口
 */
interface BaseRoomService {

    /** 会议室列表 */
    @GET(BaseRoomApi.meetingListPath)
    fun getMeetingList(
        @Query("pageNum") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("reserveDateStart") reserveDateStart: Any? = null,
        @Query("reserveDateEnd") reserveDateEnd: Any? = null,
        @Query("floorStart") floorStart: Any? = null,
        @Query("floorEnd") floorEnd: Any? = null,
        @Query("orderType") orderType: Any? = null,
    ): Call<BaseData<ListResponse<MeetingListBean>>>

    /** 最近预定的会议室 */
    @GET(BaseRoomApi.meetingRecentPath)
    fun getMeetingRecent(): Call<BaseData<List<MeetingListBean>>>

    /** 我的楼层的会议室 */
    @GET(BaseRoomApi.meetingFloorPath)
    fun getMeetingFloor(): Call<BaseData<List<MeetingListBean>>>

    /** 资源列表 */
    @GET(BaseRoomApi.resourceListPath)
    fun getResourceList(
        @Query("pageNum") pageIndex: Int,
        @Query("pageSize") pageSize: Int,
        @Query("resourceTypeId") type: Int,
        @Query("reserveDateStart") reserveDateStart: Any? = null,
        @Query("reserveDateEnd") reserveDateEnd: Any? = null,
        @Query("floorStart") floorStart: Any? = null,
        @Query("floorEnd") floorEnd: Any? = null,
        @Query("keyword") keyword: String? = null,
        @Query("orderType") orderType: String? = null,
        @Query("time") time: String? = null,
    ): Call<BaseData<ListResponse<ResourceMngListBean>>>

    /** 最近预定的资源 */
    @GET(BaseRoomApi.resourceLatelyPath)
    fun getResourceLately(@Query("resourceTypeId") type: Int): Call<BaseData<List<ResourceMngListBean>>>
}
