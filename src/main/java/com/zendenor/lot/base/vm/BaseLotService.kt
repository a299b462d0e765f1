/*
 * Retrofit declarations for the IoT backend: single-device and group or scene control, the
 * building, floor and door lists, and one device's detail. Each method returns a Call that has not
 * been run, and the caller must execute or enqueue it.
 */
package com.zendenor.lot.base.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.lot.base.constants.LotApiPaths
import com.zendenor.lot.base.entity.AreaFilterEntity
import com.zendenor.lot.base.entity.DeviceControlEntity
import com.zendenor.lot.base.entity.DeviceControlResult
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BaseLotService {

    //单设备控制
    @POST(LotApiPaths.REMOTE_CONTROL_TRIGGER_PATH)
    fun control(@Body body: RequestBody): Call<BaseData<DeviceControlResult>>

    //分组、情景控制
    @POST(LotApiPaths.INTEGRATION_PATH)
    fun groupControl(@Body body: RequestBody): Call<BaseData<FlagBean>>

    @GET(LotApiPaths.BUILDING_LIST_PATH)
    fun loadBuildList(): Call<BaseData<List<AreaFilterEntity>>>

    /**
     * A null buildingId is left out of the query string, because Retrofit skips null query values.
     */
    @GET(LotApiPaths.FLOOR_LIST_PATH)
    fun floorList(@Query("buildingId") buildingId: Int?): Call<BaseData<List<AreaFilterEntity>>>

    @GET(LotApiPaths.DOOR_LIST_PATH)
    fun doorList(
        @Query("buildingId") buildingId: Int?,
        @Query("floorId") floorId: Int?
    ): Call<BaseData<List<AreaFilterEntity>>>

    /**
     * Retrofit rejects a null deviceId when it builds the request, because path values must not be
     * null.
     */
    @GET(LotApiPaths.CCTV_DEVICE_PATH)
    fun deviceDetail(@Path("deviceId") deviceId: String?): Call<BaseData<DeviceControlEntity>>
}
