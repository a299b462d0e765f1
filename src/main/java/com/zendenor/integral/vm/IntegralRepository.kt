/*
 * Wraps each IntegralService call in requestBaseByFlow and returns the result as a Flow of
 * Resource for the view model to collect. Each method issues one service call. The third argument
 * is null for reads, and for dailySignIn and getIntegral it is a block that calls
 * showLoading(true). getIntegral is the only method here that builds a request body.
 */
package com.zendenor.integral.vm

import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.integral.bean.IntegralActivityBean
import com.zendenor.integral.bean.IntegralGoodDetailEntity
import com.zendenor.integral.bean.IntegralMyLotteryRecordBean
import com.zendenor.integral.bean.IntegralOrderBean
import com.zendenor.integral.bean.IntegralRecordEntity
import com.zendenor.integral.bean.IntegralShopBean
import com.zendenor.integral.bean.IntegralTaskBean
import com.zendenor.integral.bean.MemberLevelEntity
import com.zendenor.integral.config.IntegralService
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import kotlinx.coroutines.flow.Flow

/**
 * 积分: 签到、任务、积分记录、积分商城、会员等级、抽奖记录
 */
class IntegralRepository {

    /**
     * The request itself is built by LoadMemberLevelLambda applied to the service.
     */
    fun loadMemberLevel(): Flow<Resource<MemberLevelEntity>> =
        requestBaseByFlow(IntegralService::class.java, { LoadMemberLevelLambda()(this) }, null)

    fun loadMyLotteryRecord(lotteryId: String, pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<IntegralMyLotteryRecordBean>>> =
        requestBaseByFlow(IntegralService::class.java, { LoadMyLotteryRecordLambda(lotteryId, pageNum, pageSize)(this) }, null)

    /**
     * The lambda's receiver supplies dailySignIn, so the call goes to the service rather than back
     * into this method; the Flow return type could not come from the lambda otherwise.
     */
    fun dailySignIn(): Flow<Resource<FlagBean>> =
        requestBaseByFlow(IntegralService::class.java, { dailySignIn() }) { showLoading(true) }

    /**
     * Issues only loadActivityList; the result is the plain activity list.
     */
    fun getActivityListAndIntegralMerge(): Flow<Resource<List<IntegralActivityBean>>> =
        requestBaseByFlow(IntegralService::class.java, { loadActivityList() }, null)

    fun getIntegral(pointsTaskId: String, pointsType: String, businessType: Int): Flow<Resource<FlagBean>> =
        requestBaseByFlow(IntegralService::class.java, {
            // The body carries the task id, points type and business type under these three keys;
            // businessType stays an Int.
            getIntegral(
                BodyBuilder.build(
                    "pointsTaskId" to pointsTaskId,
                    "pointsType" to pointsType,
                    "businessType" to businessType
                )
            )
        }) { showLoading(true) }

    fun getIntegralTask(): Flow<Resource<IntegralTaskBean>> =
        requestBaseByFlow(IntegralService::class.java, { getIntegralTask() }, null)

    /**
     * A null id is passed to the service unchanged.
     */
    fun loadGoodDetail(id: String?): Flow<Resource<IntegralGoodDetailEntity>> =
        requestBaseByFlow(IntegralService::class.java, { loadGoodDetail(id) }, null)

    fun loadIntegralMall(): Flow<Resource<ListResponse<String>>> =
        requestBaseByFlow(IntegralService::class.java, { loadIntegralMall() }, null)

    fun loadIntegralOrderRecord(): Flow<Resource<ListResponse<IntegralOrderBean>>> =
        requestBaseByFlow(IntegralService::class.java, { loadIntegralOrderRecord() }, null)

    fun loadIntegralRecord(pageNum: Int, pageSize: Int, queryDate: String?): Flow<Resource<ListResponse<IntegralRecordEntity>>> =
        requestBaseByFlow(IntegralService::class.java, { loadIntegralRecord(pageNum, pageSize, queryDate) }, null)

    fun loadIntegralShopList(pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<IntegralShopBean>>> =
        requestBaseByFlow(IntegralService::class.java, { loadIntegralShopList(pageNum, pageSize) }, null)
}
