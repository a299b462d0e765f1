/*
 * Retrofit interface declaring the entrance module's HTTP calls: reading and updating the user's
 * auth info and fetching offline or employee QR codes. Each method returns an unexecuted Retrofit
 * Call wrapping a BaseData envelope, so callers must execute or enqueue it themselves.
 */
package com.zendenor.entrance.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.entrance.entity.AuthInfo
import com.zendenor.entrance.entity.EntranceQrCodeBean
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Query

interface EntranceService {

    /**
     * The PUT here and getAuthInfo share AUTH_INFO_PATH; only the HTTP method tells them apart.
     */
    @PUT(Paths.AUTH_INFO_PATH)
    fun updateAuthInfo(@Body body: RequestBody): Call<BaseData<FlagBean>>

    @GET(Paths.OFFLINE_QRCODE_PATH)
    fun getOfflineQrCode(): Call<BaseData<EntranceQrCodeBean>>

    /**
     * buildingId and floorId become URL query parameters, e.g. ?buildingId=5&floorId=2.
     */
    @GET(Paths.EMPLOYEE_QRCODE_PATH)
    fun getEmployeeQrCode(
        @Query("buildingId") buildingId: Int,
        @Query("floorId") floorId: Int
    ): Call<BaseData<EntranceQrCodeBean>>

    @GET(Paths.AUTH_INFO_PATH)
    fun getAuthInfo(): Call<BaseData<AuthInfo>>

    /**
     * The paths have no leading slash, so Retrofit resolves them relative to the base URL's path.
     */
    companion object Paths {
        const val OFFLINE_QRCODE_PATH = "vit/v1/visitors/offline-qrcode"
        const val EMPLOYEE_QRCODE_PATH = "vit/v1/visitor/code/employee"
        const val AUTH_INFO_PATH = "usr/v1/users/authInfo"
    }

}
