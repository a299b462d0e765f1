/*
 * Retrofit interface for the vehicle apply and parking endpoints. Every method returns a Call
 * wrapping BaseData around its payload, with paths taken from VehicleApplyApi constants.
 */
package com.zendenor.vehicle.apply.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.vehicle.apply.config.VehicleApplyApi
import com.zendenor.vehicle.apply.entity.ConfigCarBean
import com.zendenor.vehicle.apply.entity.ConfigResponseBean
import com.zendenor.vehicle.apply.entity.MyVehicleOrderDetailEntity
import com.zendenor.vehicle.apply.entity.MyVehicleOrderEntity
import com.zendenor.vehicle.apply.entity.VehicleDetailsBean
import com.zendenor.vehicle.apply.entity.VehicleListBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 用车申请模块的接口
 */
interface VehicleApplyService {

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null orderStatus is not put
     * in the URL.
     */
    @GET(VehicleApplyApi.MY_VEHICLE_ORDER)
    fun loadMyVehicleOrder(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("orderStatus") orderStatus: Int?
    ): Call<BaseData<ListResponse<MyVehicleOrderEntity>>>

    /**
     * orderId replaces the {orderId} placeholder, which the MY_VEHICLE_ORDER_DETAIL path must
     * contain.
     */
    @GET(VehicleApplyApi.MY_VEHICLE_ORDER_DETAIL)
    fun loadMyVehicleOrderDetail(@Path("orderId") orderId: String): Call<BaseData<MyVehicleOrderDetailEntity>>

    /**
     * A PUT carrying the body the repository builds.
     */
    @PUT(VehicleApplyApi.COMPLETE_MY_VEHICLE_ORDER)
    fun completeMyVehicleOrder(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * Any of the last four parameters may be null and is then dropped from the query.
     */
    @GET(VehicleApplyApi.VEHICLE_PAGE_QUERY)
    fun getVehiclePageQuery(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("startTime") startTime: Long?,
        @Query("endTime") endTime: Long?,
        @Query("placeQuantityType") placeQuantityType: String?,
        @Query("carType") carType: String?
    ): Call<BaseData<ListResponse<VehicleListBean>>>

    @GET(VehicleApplyApi.VEHICLE_DETAIL)
    fun getVehicleDetail(@Path("id") id: String): Call<BaseData<VehicleDetailsBean>>

    @POST(VehicleApplyApi.SUBMIT_VEHICLE_ORDER)
    fun submitVehicleOrder(@Body body: RequestBody): Call<BaseData<FlagBean>>

    @POST(VehicleApplyApi.APPLY_SPACE)
    fun applyParkingSpace(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * The plate is sent as the licensePlateNumber query value.
     */
    @GET(VehicleApplyApi.CHECK_PLATE)
    fun verifyPlate(@Query("licensePlateNumber") licensePlateNumber: String): Call<BaseData<FlagBean>>

    @GET(VehicleApplyApi.CONFIG_DATA)
    fun getConfigData(): Call<BaseData<ConfigCarBean>>

    /**
     * The Kotlin parameter is named type but is sent as applyConfigId.
     */
    @GET(VehicleApplyApi.CONFIG_LIST)
    fun getConfigList(@Query("applyConfigId") type: Int): Call<BaseData<List<ConfigResponseBean>>>
}
