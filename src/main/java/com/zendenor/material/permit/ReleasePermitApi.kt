/*
 * Declares the Retrofit service for release permits, covering paged lists, detail lookups, company
 * apply and revoke, operator handling and audit, and the release site list. Each method only
 * builds a Call, and no request is sent until the caller executes or enqueues it. Every response
 * is wrapped in BaseData. All routes are constants in the companion ApiPaths. They have no leading
 * slash, so Retrofit appends them to the base URL's path. Write calls take a ready-made okhttp
 * RequestBody, so the caller chooses the body's content and media type.
 */
package com.zendenor.material.permit

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.material.bean.HandleRecordEntity
import com.zendenor.material.bean.RecordDetailEntity
import com.zendenor.material.bean.ReleaseRecordBean
import com.zendenor.material.bean.SiteEntity
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 计划放行模块API接口
 */
interface ReleasePermitApi {

    // ==================== 放行申请相关接口 ====================

    /**
     * 分页获取放行申请列表
     * @param pageNum 页码
     * @param pageSize 每页数量
     * @param keyValue 搜索关键字（可为空）
     */
    @GET(ApiPaths.applyPage)
    fun getApplyPage(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("keyValue") keyValue: String?
    ): Call<BaseData<ListResponse<ReleaseRecordBean>>>

    /**
     * 获取放行申请详情
     * @param id 申请记录ID
     */
    @GET(ApiPaths.applyDetail)
    fun getApplyDetailById(
        @Path("id") id: String
    ): Call<BaseData<RecordDetailEntity>>

    /**
     * 放行记录分页列表
     * @param pageNum 页码
     * @param pageSize 每页数量
     */
    @GET(ApiPaths.travelRecordPage)
    fun getTravelRecordList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<HandleRecordEntity>>>

    // ==================== 运营方放行相关接口 ====================

    /**
     * 处理放行申请
     */
    @PUT(ApiPaths.releaseHandle)
    fun handleRelease(
        @Body requestBody: RequestBody
    ): Call<BaseData<FlagBean>>

    /**
     * 运营方放行审核
     */
    @PUT(ApiPaths.operationReleaseAudit)
    fun auditRelease(
        @Body requestBody: RequestBody
    ): Call<BaseData<FlagBean>>

    /**
     * 运营方放行申请分页列表
     * @param pageNum 页码
     * @param pageSize 每页数量
     * @param status 放行申请状态（可选）
     */
    @GET(ApiPaths.operationReleasePage)
    fun getOperationReleasePage(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("status") status: String? = null // 放行申请状态
    ): Call<BaseData<ListResponse<ReleaseRecordBean>>>

    /**
     * 处理记录分页列表
     * @param pageNum 页码
     * @param pageSize 每页数量
     */
    @GET(ApiPaths.handleRecordPage)
    fun getHandleRecordList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<HandleRecordEntity>>>

    // ==================== 公司相关接口 ====================

    /**
     * 公司撤销放行申请
     */
    @PUT(ApiPaths.companyReleaseBackout)
    fun backoutRelease(
        @Body requestBody: RequestBody
    ): Call<BaseData<Any>>

    /**
     * 公司申请放行
     */
    @POST(ApiPaths.companyReleaseApply)
    fun companyApplyRelease(
        @Body requestBody: RequestBody
    ): Call<BaseData<Any>>

    /**
     * 公司放行申请分页列表
     * @param pageNum 页码
     * @param pageSize 每页数量
     */
    @GET(ApiPaths.companyReleasePage)
    fun getCompanyReleasePage(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<ReleaseRecordBean>>>

    /**
     * 获取公司放行申请详情
     */
    @GET(ApiPaths.companyReleaseDetail)
    fun getCompanyReleaseDetail(
        @Path("id") id: String
    ): Call<BaseData<RecordDetailEntity>>

    // ==================== 通用接口 ====================

    /**
     * 获取放行点列表
     */
    @GET(ApiPaths.siteList)
    fun getSiteList(): Call<BaseData<List<SiteEntity>>>

    /**
     * 获取放行申请详情
     * 接口路径: /release/v1/app/apply?id=xxx
     * @param id 申请记录ID
     */
    @GET(ApiPaths.applyPath)
    fun getApplyDetail(
        @Query("id") id: String
    ): Call<BaseData<RecordDetailEntity>>

    /**
     * 获取放行申请详情V2
     * 接口路径: /release/v2/app/apply?id=xxx
     * @param id 申请记录ID
     */
    @GET(ApiPaths.applyV2Path)
    fun getApplyDetailV2(
        @Query("id") id: String
    ): Call<BaseData<RecordDetailEntity>>

    /**
     * 放行接口路径配置
     */
    companion object ApiPaths {
        // 公司相关路径
        const val companyReleaseBackout = "release/v1/company/app/release/backout"
        // Used by companyApplyRelease, which is the only POST here; the other write calls use PUT.
        const val companyReleaseApply = "release/v1/company/app/release/apply"
        // Paged by pageNum and pageSize only, with no keyword or status filter, unlike applyPage
        // and operationReleasePage.
        const val companyReleasePage = "release/v1/company/app/release-page"
        // The {id} placeholder must match @Path("id") in getCompanyReleaseDetail, or Retrofit
        // rejects the method when it parses it; Retrofit URL-encodes the id before inserting it.
        const val companyReleaseDetail = "release/v1/company/app/release/{id}"

        // 运营方相关路径
        const val operationReleasePage = "release/v1/operation/app/release-page"
        // Shares the operation prefix with operationReleasePage, whose status query defaults to
        // null and is then left out of the URL entirely.
        const val operationReleaseAudit = "release/v1/operation/app/release/audit"
        // Sits under the shared record prefix with travelRecordPage, and both routes return pages
        // of HandleRecordEntity.
        const val handleRecordPage = "release/v1/app/record/handle-page"

        // 放行申请相关路径
        const val travelRecordPage = "release/v1/app/record/travel-page"
        // When keyValue is null, Retrofit omits the query parameter, so an unfiltered page is
        // requested.
        const val applyPage = "release/v1/app/apply-page"
        // Here the id goes in the query string (?id=...), whereas applyDetail puts it in the path;
        // both return RecordDetailEntity.
        const val applyPath = "release/v1/app/apply"
        // Differs from applyPath only in the version segment, with the same id query and response
        // type.
        const val applyV2Path = "release/v2/app/apply"
        // Filled from getApplyDetailById's @Path("id") argument, so the id must be non-null.
        const val applyDetail = "release/v1/app/apply/{id}"

        // 通用路径
        const val siteList = "release/v1/site-list"
        // Has no company or operation segment, unlike the audit route, and is called with PUT by
        // handleRelease.
        const val releaseHandle = "release/v1/release/handle"
    }
}
