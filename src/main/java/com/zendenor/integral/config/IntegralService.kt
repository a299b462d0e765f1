/*
 * Declares the Retrofit endpoints for the points feature: sign-in, tasks, points records, the
 * points shop, exchange orders, member levels and lottery records. Each path is a relative string
 * kept in the companion object, so it resolves against the Retrofit instance's base URL. Every
 * method returns an unexecuted Call whose body is wrapped in BaseData, and the caller must execute
 * or enqueue it.
 */
package com.zendenor.integral.config

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.integral.bean.IntegralActivityBean
import com.zendenor.integral.bean.IntegralGoodDetailEntity
import com.zendenor.integral.bean.IntegralMyLotteryRecordBean
import com.zendenor.integral.bean.IntegralOrderBean
import com.zendenor.integral.bean.IntegralRecordEntity
import com.zendenor.integral.bean.IntegralShopBean
import com.zendenor.integral.bean.IntegralTaskBean
import com.zendenor.integral.bean.MemberLevelEntity
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * @Description 积分
 */
interface IntegralService {
    companion object {
        const val DAILY_SIGN = "point/v1/app/point-daily-check-in"
        const val MY_TASK = "point/v1/app/point-my-task"
        const val LOAD_INTEGRAL_RECORD = "point/v1/app/point-record-page"
        /**
         * This is the same path as LOAD_INTEGRAL_MALL: getIntegral POSTs a body to it, while
         * loadIntegralMall sends a GET.
         */
        const val GET_INTEGRAL = "point/v1/point-record"
        const val LOAD_INTEGRAL_ORDER_RECORD = "point/v1/app/order-page"
        const val LOAD_INTEGRAL_MALL = "point/v1/point-record"
        const val LOAD_GOOD_DETAIL = "point/v1/shop/{id}"
        const val LOAD_INTEGRAL_SHOP_LIST = "point/v1/shop-list"
        const val LOAD_ACTIVITY_LIST = "point/v1/point-lottery-list"
        const val LOAD_MEMBER_LEVEL = "point/v1/app/grade-list"
        const val LOAD_MY_LOTTERY_RECORD = "point/v1/lottery-record-list"
    }

    /**
     * 获取积分记录列表
     */
    @GET(LOAD_INTEGRAL_MALL)
    fun loadIntegralMall(
    ):Call<BaseData<ListResponse<String>>>

    /**
     * 获取积分商城详情
     */
    @GET(LOAD_GOOD_DETAIL)
    fun loadGoodDetail(
        @Path("id")id:String?,
    ):Call<BaseData<IntegralGoodDetailEntity>>

    /**
     * 获取积分商品列表
     */
    @GET(LOAD_INTEGRAL_SHOP_LIST)
    fun loadIntegralShopList(
        @Query("pageNum")pageNum:Int,
        @Query("pageSize")pageSize:Int,
    ):Call<BaseData<ListResponse<IntegralShopBean>>>

    /**
     * 每日签到
     */
    @POST(DAILY_SIGN)
    fun dailySignIn(
    ):Call<BaseData<FlagBean>>

    /**
     * 任务中心
     */
    @GET(MY_TASK)
    fun getIntegralTask(
    ):Call<BaseData<IntegralTaskBean>>

    /**
     * 兑换订单
     */
    @GET(LOAD_INTEGRAL_ORDER_RECORD)
    fun loadIntegralOrderRecord(
    ):Call<BaseData<ListResponse<IntegralOrderBean>>>

    /**
     * 会员等级
     */
    @GET(LOAD_MEMBER_LEVEL)
    fun loadMemberLevel(
    ):Call<BaseData<MemberLevelEntity>>

    /**
     * 积分获取记录
     */
    @GET(LOAD_INTEGRAL_RECORD)
    fun loadIntegralRecord(
        @Query("pageNum")pageNum:Int,
        @Query("pageSize")pageSize:Int,
        @Query("queryDate")queryDate:String?,
    ):Call<BaseData<ListResponse<IntegralRecordEntity>>>

    /**
     * 获取积分活动
     */
    @GET(LOAD_ACTIVITY_LIST)
    fun loadActivityList():Call<BaseData<List<IntegralActivityBean>>>

    /**
     * 我的抽奖记录
     */
    @GET(LOAD_MY_LOTTERY_RECORD)
    fun loadMyLotteryRecord(
        @Query("lotteryId")lotteryId:String,
        @Query("pageNum")pageNum:Int,
        @Query("pageSize")pageSize:Int,

    ):Call<BaseData<ListResponse<IntegralMyLotteryRecordBean>>>


    /**
     * The request body is passed through as given, so the caller sets its content and media type;
     * the reply is a FlagBean wrapped in BaseData.
     */
    @POST(GET_INTEGRAL)
    fun getIntegral(
        @Body body:RequestBody
    ):Call<BaseData<FlagBean>>
}
