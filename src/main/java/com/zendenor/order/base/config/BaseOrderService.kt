/*
 * Declares the Retrofit service for order requests; the detail call fills the id and userFlag
 * placeholders of the path template and returns a Call that is not yet executed.
 */
package com.zendenor.order.base.config

import com.zendenor.base.bean.BaseData
import com.zendenor.order.base.entity.MoveMobileOrderDetailBean
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface BaseOrderService {

    @GET(BaseOrderApi.LOAD_MOVE_PHONE_ORDER_DETAIL)
    fun loadMovePhoneOrderDetail(
        @Path("id") id: String, @Path("userFlag") userFlag: Int = 1
    ): Call<BaseData<MoveMobileOrderDetailBean>>

}
