/*
 * Declares the Retrofit interface for the staff home endpoints, each returning a Call of BaseData.
 * The paged room and reservation lists take pageNum and pageSize as query parameters. The
 * reservation info takes a room id and a reserve time. Booking (POST) and cancelling (PUT) send a
 * RequestBody built by the caller.
 */
package com.zendenor.staff.home.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.staff.home.config.StaffHomeApi
import com.zendenor.staff.home.entity.ReserveEntity
import com.zendenor.staff.home.entity.ReserveListEntity
import com.zendenor.staff.home.entity.StaffHomeEntity
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Retrofit leaves out a query parameter whose value is null, so a null id or reserveTime is not
 * sent at all.
 */
interface StaffHomeService {

    //活动室列表
    @GET(StaffHomeApi.LOAD_STAFF_HOME)
    fun getStaffHome(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<StaffHomeEntity>>>

    //可预约日期与所选日期的时间段
    @GET(StaffHomeApi.LOAD_RESERVE_INFO)
    fun getReserveInfo(
        @Query("activRoomId") id: Long?,
        @Query("reserveTime") reserveTime: Long?
    ): Call<BaseData<ReserveEntity>>

    //预约
    @POST(StaffHomeApi.RESERVE)
    fun addReserve(@Body body: RequestBody): Call<BaseData<FlagBean>>

    //我的预约
    @GET(StaffHomeApi.LOAD_RESERVE_LIST)
    fun getReserveList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<ReserveListEntity>>>

    //取消预约
    @PUT(StaffHomeApi.CANCEL_RESERVATION)
    fun cancelReserve(@Body body: RequestBody): Call<BaseData<FlagBean>>
}
