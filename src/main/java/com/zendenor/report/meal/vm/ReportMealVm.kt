/*
 * Gives the report-meal screen its network operations by forwarding each call to a lazily created
 * ReportMealRepository. Most operations go through launch and return a ViewModelLaunchObserver for
 * the caller to observe. loadMyMeal and cancelOrder are suspend functions that use launchAwait, so
 * callers must run them in a coroutine and receive the result directly.
 */
package com.zendenor.report.meal.vm

import android.app.Application
import com.zendenor.net.entity.Resource
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.utils.BaseViewModel
import com.zendenor.base.utils.ViewModelLaunchObserver
import com.zendenor.report.meal.entity.MealCodeDetailEntity
import com.zendenor.report.meal.entity.MealTotalEntityMerge
import com.zendenor.report.meal.entity.MyMealEntity

/**
 * 界面ViewModel
 */
class ReportMealVm(app: Application) : BaseViewModel(app) {
    /**
     * Created on first use and shared by every operation of this ViewModel.
     */
    private val repo by lazy { ReportMealRepository() }

    /**
     * 加载统计信息
     */
    fun loadReportInfo(
        adCode: String = "canteen_index",
    ): ViewModelLaunchObserver<MealTotalEntityMerge> = launch(repo.loadReportInfo(adCode))

    /**
     * 扫食堂码
     */
    fun verifyQr(id: Int): ViewModelLaunchObserver<Boolean> = launch(repo.verifyQr(id))

    /**
     * 加载我的订餐
     */
    suspend fun loadMyMeal(pageNum: Int, pageSize: Int): Resource<ListResponse<MyMealEntity>> =
        launchAwait(repo.loadMyMeal(pageNum, pageSize))

    /**
     * 取消预定
     */
    suspend fun cancelOrder(id: String): Boolean = launchAwait(repo.cancelOrder(id)).data?.flag ?: false

    /**
     * 加载取餐码详情
     */
    fun loadMealCodeDetail(rand: String): ViewModelLaunchObserver<MealCodeDetailEntity> =
        launch(repo.loadMealCodeDetail(rand))

    /**
     * 用餐上报
     */
    fun reportMeal(
        mealTime: Int,
        time: String,
        type: Int?,
        quantity: Int,
        remark: String?
    ): ViewModelLaunchObserver<FlagBean> =
        launch(repo.reportMeal(mealTime, time, type, quantity, remark))

}
