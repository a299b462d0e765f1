package com.zendenor.meeting.vm.service

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.StatusBean
import com.zendenor.base.room.bean.RoomDetailBean
import com.zendenor.base.room.config.BaseRoomApi
import com.zendenor.meeting.bean.DeptPrincipalBean
import com.zendenor.meeting.bean.MeetingBookBean
import com.zendenor.meeting.bean.MeetingDate
import com.zendenor.meeting.bean.MeetingRoomReserveBody
import com.zendenor.meeting.bean.OrganizationTreeBean
import com.zendenor.meeting.bean.SourceTabData
import com.zendenor.meeting.config.MeetingApi
import com.zendenor.meeting.vm.repository.DeptPrincipal
import com.zendenor.meeting.vm.repository.MeetingRoomContent
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 会议室预定的接口，路径见 [MeetingApi]
 */
interface MeetingService {

    /** 会议预定验证 */
    @POST(MeetingApi.VERIFY_MEETING)
    fun verifyRoom(@Body body: MeetingRoomContent): Call<BaseData<StatusBean>>

    /** 会议验证（参会人身份） */
    @POST(MeetingApi.VERIFY_MEETING)
    fun verifyMeeting(
        @Query("userName") userName: String,
        @Query("meetingCode") meetingCode: String,
        @Query("idNo") idNo: String,
        @Query("birthDay") birthDay: String
    ): Call<BaseData<StatusBean>>

    /** 会议室某天的时段 */
    @GET(MeetingApi.MEETING_DATE)
    fun getMeetingDate(
        @Query("roomId") id: String,
        @QueryMap map: Map<String, String>
    ): Call<BaseData<MeetingDate>>

    /** 时间范围内的时段 */
    @GET(MeetingApi.MEETING_DATE)
    fun getMeetingDate(
        @Query("startDate") startDate: String,
        @Query("endDate") endDate: String
    ): Call<BaseData<MeetingDate>>

    /** 会议室预定 */
    @POST(MeetingApi.MEETING_BOOK)
    fun bookRoom(@Body body: MeetingRoomReserveBody): Call<BaseData<MeetingBookBean>>

    /** 会议室详情 */
    @GET(MeetingApi.MEETING_DETAIL)
    fun getMeetingRoomDetail(@Path("id") id: String): Call<BaseData<RoomDetailBean>>

    /** 部门负责人 */
    @POST(MeetingApi.DEPT_PRINCIPAL_LIST)
    fun deptPrincipalList(@Body body: DeptPrincipal): Call<BaseData<List<DeptPrincipalBean>>>

    /** 部门及全部人员 */
    @POST(MeetingApi.DEPT_USER_LIST_ALL)
    fun deptUserListAll(@Body body: DeptPrincipal): Call<BaseData<List<DeptPrincipalBean>>>

    /** 会议主持人（组织岗位） */
    @GET(MeetingApi.ORG_POSITION_PRESIDENT_LIST)
    fun orgPositionPresidentList(): Call<BaseData<List<OrganizationTreeBean>>>

    /** 组织岗位搜索 */
    @GET(MeetingApi.SEARCH_ORG_LIST)
    fun searchOrgList(@Query("name") name: String): Call<BaseData<List<OrganizationTreeBean>>>

    /** 组织岗位树 */
    @GET(MeetingApi.URL_ORGANIZATION_TREE)
    fun orgJobsList(): Call<BaseData<List<OrganizationTreeBean>>>

    /** 资源分类 */
    @GET(BaseRoomApi.resourceTypePath)
    fun configSourceTabList(
        @Query("beginDate") beginDate: String? = null,
        @Query("endDate") endDate: String? = null
    ): Call<BaseData<ListResponse<SourceTabData>>>
}
