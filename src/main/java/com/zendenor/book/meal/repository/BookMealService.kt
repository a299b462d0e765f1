/*
 * Declares the Retrofit endpoints for boxes: detail by id, a list, reservation submission, and
 * meal times for a reservation. Each method returns an unexecuted Call, and every payload is
 * wrapped in BaseData. The list and reservation calls take a prebuilt RequestBody, so the caller
 * does the serialization.
 */
package com.zendenor.book.meal.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.room.bean.MealTimeBean
import com.zendenor.base.room.bean.RoomDetailBean
import com.zendenor.book.meal.entity.BoxListBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BookMealService {

    /**
     * 获取包箱详情
     */
    @GET("boxs/v1/box/{id}")
    fun getBoxDetail(@Path("id") id: String): Call<BaseData<RoomDetailBean>>


    /**
     * 获取包箱列表
     */
    @POST("boxs/v1/box-list")
    fun getBoxList(@Body body: RequestBody): Call<BaseData<ListResponse<BoxListBean>>>

    /**
     * 包箱预约提交
     */
    @POST("boxs/v1/reservation")
    fun boxReservation(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * 包箱预约的餐食列表
     */
    @GET("boxs/v1/reservation-meal-time")
    fun getBoxReservationMealList(
        @Query("boxId") boxId: String,
        @Query("reservationStartTime") reservationStartTime: String? = null,
        @Query("reservationEndTime") reservationEndTime: String? = null
    ): Call<BaseData<List<MealTimeBean>>>
}
