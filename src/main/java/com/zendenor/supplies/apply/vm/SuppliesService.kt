package com.zendenor.supplies.apply.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.supplies.apply.config.SuppliesApi
import com.zendenor.supplies.apply.entity.SuppliesListEntity
import com.zendenor.supplies.apply.entity.SuppliesQrCodeDetailEntity
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 物资申领接口
 */
interface SuppliesService {

    /**
     * 物资列表
     * @param keyword 物资名称关键字，为空时不过滤
     */
    @GET(SuppliesApi.LOAD_SUPPLIES_LIST)
    fun getSuppliesList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("keyword") keyword: String?
    ): Call<BaseData<ListResponse<SuppliesListEntity>>>

    /**
     * 申领物资：{reason, materialList:[{materialId, quantity}]}
     */
    @POST(SuppliesApi.APPLY_SUPPLIES)
    fun applySupplies(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * 领用码详情
     */
    @GET(SuppliesApi.LOAD_SUPPLIES_QR_CODE_DETAIL)
    fun getSuppliesQrCodeDetail(@Path("rand") rand: String): Call<BaseData<SuppliesQrCodeDetailEntity>>

    /**
     * 核销：{id}
     */
    @PUT(SuppliesApi.VERIFY_QR_CODE)
    fun verifyQrCode(@Body body: RequestBody): Call<BaseData<FlagBean>>
}
