package com.zendenor.communication.transfer.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.communication.transfer.config.TransferApi
import com.zendenor.communication.transfer.entity.ApplyRecordEntity
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * 通讯设备转运（移机）接口
 */
interface TransferService {

    /**
     * 申请：{phoneKey, type, remark}
     */
    @POST(TransferApi.APPLY)
    fun apply(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * 维修人员的转运单；orderStatus 为空时不过滤
     */
    @GET(TransferApi.LOAD_APPLY_RECORD)
    fun loadApplyRecord(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("orderStatus") orderStatus: Int?
    ): Call<BaseData<ListResponse<ApplyRecordEntity>>>

    /**
     * 接单：{orderNo}
     */
    @POST(TransferApi.RECEIVE_ORDER)
    fun receiveOrder(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * 完成：{orderNo, remark, repairImages}
     */
    @PUT(TransferApi.COMPLETE_ORDER)
    fun completeOrder(@Body body: RequestBody): Call<BaseData<FlagBean>>
}
