/*
 * Declares Retrofit HTTP endpoints for statistics, menu permissions, agreements, advertisements,
 * parking lists and user checks. Each method returns an unexecuted Call whose body is wrapped in
 * BaseData. Nothing is sent until a caller executes or enqueues the Call, so threading and error
 * handling belong to the caller. Many user-scoped methods default userId to BaseConfig.userId, and
 * Kotlin reads that value again on every call that omits the argument, so BaseConfig must hold the
 * intended user first.
 */
package com.zendenor.scaffold.api

import com.zendenor.base.bean.AdBean
import com.zendenor.base.bean.AgreeMentBean
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.config.BaseConfig
import com.zendenor.base.entity.DataAllIncome
import com.zendenor.base.entity.InspectionToDoEntity
import com.zendenor.base.entity.TotalReportEntity
import com.zendenor.scaffold.bean.ApprovalNumberEntity
import com.zendenor.scaffold.bean.DataBoardBean
import com.zendenor.scaffold.bean.EnterpriseServiceEntity
import com.zendenor.scaffold.bean.HomeMenuAuthBean
import com.zendenor.scaffold.bean.JsCarBean
import com.zendenor.scaffold.bean.TeamStatisticEntity
import com.zendenor.scaffold.bean.UserPhoneBean
import com.zendenor.scaffold.bean.WorkBenchBean

import okhttp3.RequestBody

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Implementations come from a Retrofit instance, and the relative paths resolve against that
 * instance's base URL.
 */
interface ScaffoldService {
    @GET("entservice/v1/app/entservice-type-list")
    fun loadEnterpriseService(@Query("userId") userId: Int = BaseConfig.userId): Call<BaseData<EnterpriseServiceEntity>>

    @GET("tik/v1/app/team-statistic")
    fun loadTeamTodoStatistic(@Query("userId") userId:Int = BaseConfig.userId): Call<BaseData<TeamStatisticEntity>>

    /**
     * When version is null, Retrofit drops that query parameter, so the server receives only code.
     */
    @GET("foundation/v1/foundation-agreement-status-code")
    fun agreeStatusCode(@Query("code") code: String, @Query("version") version: String? = null):Call<BaseData<AgreeMentBean>>

    @GET("tik/v1/app/ticket-datas/total-report")
    fun loadTotalReport(@Query("userId") userId: Int = BaseConfig.userId):Call<BaseData<TotalReportEntity>>
    @GET("appro/v1/flow-record/statistic")
    fun fetchMyApproval(@Query("userId") userId: Int = BaseConfig.userId):Call<BaseData<ApprovalNumberEntity>>

    @GET("tik/v1/ticket-datas/statistic")
    fun fetchWorkBench(@Query("userId") userId: Int = BaseConfig.userId):Call<BaseData<WorkBenchBean>>

    /**
     * This call and fetchWorkBench both decode into WorkBenchBean, so changing that bean affects
     * the parsing of both responses.
     */
    @GET("patrol/v1/app/patrol-data/statistic")
    fun fetchPatrolData(@Query("userId") userId: Int = BaseConfig.userId):Call<BaseData<WorkBenchBean>>

    /**
     * Unlike the user-scoped calls above, this call sends no query parameters.
     */
    @GET("tik/v1/ticket-datas/data-board")
    fun fetchDataBoard():Call<BaseData<DataBoardBean>>
    @GET("home/v1/board/all-income")
    fun fetchAllIncome():Call<BaseData<DataAllIncome>>
    /**
     * Both values travel in the URL of a GET, and the reply is parsed as BaseData<Any>, which
     * leaves its data untyped.
     */
    @GET("common/v1/tool/sms-test")
    fun messageTest(@Query("phone") phone: String,
                    @Query("smsCode") smsCode:String):Call<BaseData<Any>>

    @GET("tik/v1/push-test")
    fun pushTest(@Query("deviceId")deviceId:String):Call<BaseData<Any>>

    /**
     * 获取当前用户的待检视的巡检任务数量
     */
    @GET("inspection/v1/app/task-record/statistic")
    fun getInspectionToDo(@Query("userId") userId: Int = BaseConfig.userId): Call<BaseData<InspectionToDoEntity>>

    @GET("biz/v2/app/mainmenu-list")
    fun getHomeMenuAuth(@Query("userId") userId: Int = BaseConfig.userId) : Call<BaseData<List<HomeMenuAuthBean>>>

    /**
     * This call uses the same query and response type as the v2 call above, and only the path
     * version differs, so the caller picks the endpoint by picking the method.
     */
    @GET("biz/v3/app/mainmenu-list")
    fun getHomeMenuAuthv3(@Query("userId") userId: Int = BaseConfig.userId) : Call<BaseData<List<HomeMenuAuthBean>>>

    /**
     * 获取停车僵尸车列表
     */
    @GET("park/v1/zombie-car/page")
    fun getJsCarList(@Query("plate") plate: String? = null,
                     @Query("pageNum") pageNum: Int,
                     @Query("pageSize") pageSize: Int): Call<BaseData<ListResponse<JsCarBean>>>

    /**
     * 移除僵尸车
     */
    @POST("park/v1/app/zombie-car/add-black-list")
    fun getRemoveJsCar(@Body body: RequestBody): Call<BaseData<FlagBean>>

    @GET("advertise/v1/app/advertisement")
    fun advertisement(@Query("code") code: String): Call<BaseData<AdBean>>

    @GET("home/v1/app/board/permission")
    fun seeBoardPermission(): Call<BaseData<FlagBean>>

    /**
     * This call sends the caller-built RequestBody as a PUT, and its media type and content are
     * fixed when that body is created.
     */
    @PUT("usr/v1/user-phone")
    fun getUserPhone(@Body body: RequestBody): Call<BaseData<UserPhoneBean>>

    /**
     * 当前登录用户的信息，完善资料后用于确认
     */
    @GET("usr/v1/users/bytoken")
    fun userVerify(@Query("tenantId") tenantId: String): Call<BaseData<UserPhoneBean>>
}
