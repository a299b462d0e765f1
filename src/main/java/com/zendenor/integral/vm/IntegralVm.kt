/*
 * Exposes the points features (draws, sign-in, tasks, mall, records) by handing each call to one
 * repository. Plain functions wrap the repository result with launchLive, while suspend functions
 * wrap it with launchAwaitKey for callers inside a coroutine.
 */
package com.zendenor.integral.vm

import android.app.Application
import com.zendenor.base.utils.BaseViewModel
import kotlin.LazyThreadSafetyMode

class IntegralVm(app: Application) : BaseViewModel(app) {

    /**
     * Built on first use without locking, so it is built only once as long as that first use
     * happens on a single thread.
     */
    private val repo by lazy(LazyThreadSafetyMode.NONE) { IntegralRepository() }

    /**
     * The member level is returned through launchLive, the same as the activity list, daily tasks
     * and goods detail below.
     */
    fun loadMemberLevel() = repo.loadMemberLevel().launchLive()

    //积分-我的抽奖记录
    suspend fun loadMyLotteryRecord(
        lotteryId: String,
        pageNum: Int,
        pageSize: Int
    ) = repo.loadMyLotteryRecord(lotteryId, pageNum, pageSize).launchAwaitKey()


    // 积分-每日签到
    suspend fun dailySignInAwait() = repo.dailySignIn().launchAwaitKey()

    // 积分-活动列表
    fun getActivityListAndIntegralMerge() = repo.getActivityListAndIntegralMerge().launchLive()


    //积分-补签\完成任务得积分
    suspend fun getIntegralAwait(
        pointsTaskId: String,
        pointsType: String,
        businessType: Int
    ) =
        repo.getIntegral(pointsTaskId, pointsType, businessType).launchAwaitKey()
    
    //积分-获取每日任务
    fun getIntegralTask() =
        repo.getIntegralTask().launchLive()

    //积分商城-商品详情
    fun loadGoodDetail(id: String?) =
        repo.loadGoodDetail(id).launchLive()

    //积分-兑换公告
    suspend fun loadIntegralMall() =
        repo.loadIntegralMall().launchAwaitKey()

    //积分兑换记录-查询积分兑换订单信息
    suspend fun loadIntegralOrderRecord() =
        repo.loadIntegralOrderRecord().launchAwaitKey()

    //积分记录
    suspend fun loadIntegralRecordAwait(
        pageNum: Int,
        pageSize: Int,
        queryDate: String?
    ) =
        repo.loadIntegralRecord(pageNum, pageSize, queryDate).launchAwaitKey()

    //积分商城
    suspend fun loadIntegralShopList(pageNum: Int, pageSize: Int) =
        repo.loadIntegralShopList(pageNum, pageSize).launchAwaitKey()

}
