/*
 * Retrofit declarations for the meal-reporting endpoints, with paths taken from ReportMealApi
 * constants. Every call returns a Call whose body is wrapped in BaseData. The POST and PUT methods
 * take a ready-made RequestBody, so callers build the JSON fields named in each comment
 * themselves.
 */
package com.zendenor.report.meal.vm

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.report.meal.config.ReportMealApi
import com.zendenor.report.meal.entity.MealCodeDetailEntity
import com.zendenor.report.meal.entity.MyMealEntity
import com.zendenor.report.meal.entity.ReportMealEntity
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 报餐接口
 */
internal interface ReportMealService {

    /**
     * 报餐首页：各餐次与已报份数
     */
    @GET(ReportMealApi.LOAD_REPORT_INFO)
    fun loadReportInfo(): Call<BaseData<ReportMealEntity>>

    /**
     * 报餐：{applyDate, type(餐次), setMeal, quantity, note}
     */
    @POST(ReportMealApi.REPORT_MEAL)
    fun reportMeal(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * The page number and size go out as the query parameters pageNum and pageSize.
     */
    @GET(ReportMealApi.LOAD_MY_MEAL)
    fun loadMyMeal(@Query("pageNum") pageNum: Int, @Query("pageSize") pageSize: Int): Call<BaseData<ListResponse<MyMealEntity>>>

    /**
     * rand replaces the {rand} segment of LOAD_MEAL_QR_CODE_DETAIL; Retrofit rejects the method if
     * that path lacks the placeholder.
     */
    @GET(ReportMealApi.LOAD_MEAL_QR_CODE_DETAIL)
    fun loadMealCodeDetail(@Path("rand") rand: String): Call<BaseData<MealCodeDetailEntity>>

    /**
     * 核销：{id}，id 为报餐记录 id
     */
    @PUT(ReportMealApi.VERIFY_MEAL_QR)
    fun verifyQr(@Body body: RequestBody): Call<BaseData<FlagBean>>

    /**
     * 取消：{id}
     */
    @PUT(ReportMealApi.CANCEL_ORDER)
    fun cancelOrder(@Body body: RequestBody): Call<BaseData<FlagBean>>
}
