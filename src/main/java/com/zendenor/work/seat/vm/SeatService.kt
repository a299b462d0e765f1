/*
 * Retrofit declarations of the seat endpoints, each returning a Call whose body is wrapped in
 * BaseData.
 */
package com.zendenor.work.seat.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.entity.ResourceNodeEntity
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit leaves a null parentId out of the query string. The station POST takes a prebuilt
 * RequestBody rather than separate fields.
 */
interface SeatService {
    //校验是否有预定迁移工位
    @POST("commovemachine/v1/station-verification")
    fun checkOrder(): Call<BaseData<FlagBean>>

    //工位预约的层级结构
    @GET("office/v1/resource/resource-node")
    fun loadResourceNode(
        @Query("parentId") parentId: Long?,
        @Query("nodeType") nodeType: Int
    ): Call<BaseData<List<ResourceNodeEntity>>>

    //临时办公工位申请
    @POST("commovemachine/v1/station")
    fun temporarySeatApply(
        @Body body: RequestBody
    ): Call<BaseData<FlagBean>>

}
