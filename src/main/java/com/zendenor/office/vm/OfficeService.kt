/*
 * Declares a Retrofit POST call that sends a caller-built raw request body to the workroom
 * endpoint.
 */
package com.zendenor.office.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit generates the implementation, and no request is sent until the returned Call is
 * executed or enqueued.
 */
interface OfficeService {

    /**
     * 预约
     */
    @POST("workroom/v1/workroom")
    fun roomApply(@Body body: RequestBody): Call<BaseData<FlagBean>>
}
