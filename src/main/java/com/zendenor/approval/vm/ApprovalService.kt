/*
 * Declares the Retrofit calls for the approval list, the detail form, the current user's
 * operation, the handling page's buttons and submitting a decision; each returns a Call wrapped in
 * BaseData that the caller must execute or enqueue. The operationHandle extension packs its named
 * values into one request body with BodyBuilder and hands it to the raw body-taking method.
 */
package com.zendenor.approval.vm

import com.zendenor.approval.config.ApprovalApi
import com.zendenor.approval.entity.AnnexEntity
import com.zendenor.approval.entity.ApprovalListEntity
import com.zendenor.approval.entity.DetailFormEntity
import com.zendenor.approval.entity.DetailOperationEntity
import com.zendenor.approval.entity.OperationButtonEntity
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ApprovalService {

    /**
     * supStatus 1 待办，2 已办
     */
    @GET(ApprovalApi.TODO_LIST)
    fun toDoList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("supStatus") supStatus: Int,
        @Query("endTime") endTime: String?,
        @Query("startTime") startTime: String?,
        @Query("selectText") selectText: String?
    ): Call<BaseData<ListResponse<ApprovalListEntity>>>

    @GET(ApprovalApi.DETAIL_FORM)
    fun detailForm(@Query("flowSn") flowSn: String): Call<BaseData<List<DetailFormEntity>>>

    @GET(ApprovalApi.DETAIL_OPERATION)
    fun detailOperation(@Query("flowSn") flowSn: String): Call<BaseData<DetailOperationEntity>>

    /**
     * flowSn fills a path placeholder in OPERATION_BUTTON, and Retrofit rejects a null path value
     * when building the request.
     */
    @GET(ApprovalApi.OPERATION_BUTTON)
    fun operationButton(@Path("flowSn") flowSn: String?): Call<BaseData<OperationButtonEntity>>

    /**
     * The extension of the same name below builds this body from named values.
     */
    @POST(ApprovalApi.OPERATION_HANDLE)
    fun operationHandle(@Body body: okhttp3.RequestBody): Call<BaseData<FlagBean>>
}

/**
 * 处理审批：参数放入请求体
 */
fun ApprovalService.operationHandle(
    flowSn: String,
    taskId: String,
    approvalComments: String?,
    approveOperate: Int,
    annexList: List<AnnexEntity>,
    transferUserId: Int?
): Call<BaseData<FlagBean>> = operationHandle(
    BodyBuilder.build(
        "flowSn" to flowSn,
        "taskId" to taskId,
        "approvalComments" to approvalComments,
        "approveOperate" to approveOperate,
        "annexList" to annexList,
        "transferUserId" to transferUserId
    )
)
