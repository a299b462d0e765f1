/*
 * Declares the Retrofit interface for the rental back end, with one method per endpoint whose path
 * comes from a RentalApi constant. Each method returns a Call wrapping BaseData that is not
 * executed until the caller runs it. RentalViewModel builds these calls inside requestBaseByFlow.
 * @Query arguments go into the query string, @Path arguments fill the matching placeholder in the
 * endpoint path, and the POST and PUT methods take a prebuilt RequestBody whose keys are listed in
 * their comments.
 */
package com.zendenor.rental.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.rental.config.RentalApi
import com.zendenor.rental.eneity.ApplyDetailEntity
import com.zendenor.rental.eneity.ArticleInfoDetailsEntity
import com.zendenor.rental.eneity.HandleDetailEntity
import com.zendenor.rental.eneity.HandleRecordEntity
import com.zendenor.rental.eneity.RentalPointEntity
import com.zendenor.rental.eneity.RentalRecordInfoEntity
import com.zendenor.rental.eneity.WaitHandleEntity
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 物品租借接口
 */
interface RentalService {

    /**
     * 可租借物品列表
     * @param keyword 物品名称关键字，为空时不过滤
     */
    @GET(RentalApi.ARTICLE_LIST)
    fun getArticleList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("keyword") keyword: String
    ): Call<BaseData<ListResponse<ArticleInfoDetailsEntity>>>

    /**
     * The id fills the {id} placeholder of ARTICLE_DETAILS rather than being sent as a query
     * parameter.
     */
    @GET(RentalApi.ARTICLE_DETAILS)
    fun getArticleDetails(@Path("id") id: String): Call<BaseData<ArticleInfoDetailsEntity>>

    /**
     * 物品有库存的租借点
     */
    @GET(RentalApi.RENTAL_POINT)
    fun getRentalPoint(@Query("goodsId") goodsId: String): Call<BaseData<List<RentalPointEntity>>>

    /**
     * 物品可归还的网点
     * @param assets 物品id
     */
    @GET(RentalApi.RETURN_SITE_LIST)
    fun getReturnSiteList(@Query("assets") assets: String): Call<BaseData<MutableList<RentalPointEntity>>>

    /**
     * 预约：{goodsId, positionId, reserveCount}
     */
    @POST(RentalApi.RESERVE)
    fun submitRental(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * 取消预约：{id}
     */
    @PUT(RentalApi.CANCEL_RESERVE)
    fun cancelSubscribe(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * The reservation id fills {id} in RESERVE_DETAIL; RentalViewModel.detail turns a null id into
     * an empty string before calling this.
     */
    @GET(RentalApi.RESERVE_DETAIL)
    fun getApplyDetail(@Path("id") id: String): Call<BaseData<ApplyDetailEntity>>

    /**
     * Has the same paging parameters and item type as getRentalRecord but uses a different
     * endpoint.
     */
    @GET(RentalApi.MY_RENTAL_LIST)
    fun getMyRentalList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<RentalRecordInfoEntity>>>

    @GET(RentalApi.RENTAL_RECORD)
    fun getRentalRecord(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<RentalRecordInfoEntity>>>

    /**
     * 待处理列表
     * @param search 物品名称或申请人关键字，为空时不过滤
     */
    @GET(RentalApi.WAIT_HANDLE_LIST)
    fun getWaitHandleList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int,
        @Query("search") search: String
    ): Call<BaseData<ListResponse<WaitHandleEntity>>>

    /**
     * 处理详情（按预约id）
     */
    @GET(RentalApi.HANDLE_DETAIL)
    fun handleDetail(@Path("id") id: String): Call<BaseData<HandleDetailEntity>>

    /**
     * Returns the same detail type as handleDetail, but the id is sent as an id query parameter
     * instead of a path segment.
     */
    @GET(RentalApi.HANDLE_DETAIL_ALT)
    fun handleDetailAlt(@Query("id") id: String): Call<BaseData<HandleDetailEntity>>

    /**
     * 处理详情（按扫到的二维码）
     */
    @GET(RentalApi.HANDLE_SCAN_DETAIL_V2)
    fun getHandleV2Detail(@Path("code") code: String): Call<BaseData<HandleDetailEntity>>

    /**
     * The scanned code goes into the query string here, whereas getHandleV2Detail puts it in the
     * path.
     */
    @GET(RentalApi.HANDLE_SCAN_DETAIL)
    fun getHandleDetail(@Query("code") code: String): Call<BaseData<HandleDetailEntity>>

    /**
     * 处理（待取货即发放，待归还即归还）：{id, positionId, handleAnnexs}
     */
    @POST(RentalApi.HANDLE)
    fun submitHandle(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * Pages HandleRecordEntity items and, unlike the wait-handle list, takes no search term.
     */
    @GET(RentalApi.HANDLE_RECORD_LIST)
    fun getHandleRecordList(
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Call<BaseData<ListResponse<HandleRecordEntity>>>
}
