/*
 * Declares Retrofit calls for convenience services, returning unexecuted Calls: one loads a single
 * item by id placed into the URL path, the other loads one page of items.
 */
package com.zendenor.service.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.service.bean.ConvenienceServiceBean
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface BusService {

    /**
     * 便利服务详情
     */
    @GET("convenient/v1/convenient-serve/{id}")
    fun convenientServiceDetail(@Path("id") id: String): Call<BaseData<ConvenienceServiceBean>>

    /**
     * 便利服务列表
     */
    @GET("convenient/v1/convenient-serve-list")
    fun convenientServiceList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<ConvenienceServiceBean>>>
}
