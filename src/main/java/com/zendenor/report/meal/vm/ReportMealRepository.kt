/*
 * Builds Flows of Resource for the meal-reporting screens. Each method wraps one ReportMealService
 * call in requestBaseByFlow and passes a block of request options. Report info is combined with an
 * ad list, so its state and message come only from the report request. Meal-code details get a
 * fixed hall name, and QR verification is reduced to a Boolean.
 */
package com.zendenor.report.meal.vm

import com.zendenor.base.bean.FlagBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.repository.CommonRepository
import com.lanvotor.net.RequestBuilder
import com.zendenor.net.entity.BodyBuilder
import com.zendenor.net.entity.Resource
import com.zendenor.report.meal.R
import com.zendenor.report.meal.entity.MealCodeDetailEntity
import com.zendenor.report.meal.entity.toAdapterEntity
import com.zendenor.report.meal.entity.MealTotalEntityMerge
import com.zendenor.report.meal.entity.MyMealEntity
import com.zendenor.utils.app.getStringRes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

@Suppress("BlockingMethodInNonBlockingContext")
class ReportMealRepository {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the first access from two threads at once could
     * build two CommonRepository instances.
     */
    private val commonRepo by lazy(LazyThreadSafetyMode.NONE) { CommonRepository() }

    /**
     * Combines the meal report info with the ad list for the given ad code.
     */
    fun loadReportInfo(adCode: String): Flow<Resource<MealTotalEntityMerge>> = combine(
        requestBaseByFlow(ReportMealService::class.java, ReportMealService::loadReportInfo) {
            showErrorToast(false)
        },
        commonRepo.getAdListFlow(adCode, RequestBuilder.NetWay.ONLY_NET, false)
    ) { mealCodeInfo, adList ->
        Resource(mealCodeInfo.state, MealTotalEntityMerge(mealCodeInfo.data?.toAdapterEntity(), adList.data), message = mealCodeInfo.message)
    }

    fun loadMealCodeDetail(rand: String): Flow<Resource<MealCodeDetailEntity>> = requestBaseByFlow(ReportMealService::class.java, {
        loadMealCodeDetail(rand)
    }) {
        showErrorToast(false)
    }.onEach {
        // The entity in each emitted Resource is changed in place: hall is replaced by the
        // localized dining-room name. A Resource with null data passes through untouched.
        it.data?.apply {
            hall = getStringRes(R.string.report_meal_dining_room_name)
        }
    }

    /**
     * Shows a loading indicator with a fixed submit message while the cancel request runs.
     */
    fun cancelOrder(id: String): Flow<Resource<FlagBean>> = requestBaseByFlow(ReportMealService::class.java, {
        cancelOrder(BodyBuilder.build("id" to id))
    }, {
        requestDelay(500L)
        showLoading(true)
        loadingMessage("提交数据中，请稍后...")
    }
    )

    fun verifyQr(id: Int): Flow<Resource<Boolean>> = requestBaseByFlow(ReportMealService::class.java, {
        verifyQr(BodyBuilder.build("id" to id))
    }, {
        showLoading(true)
    }).map {
        // Reports the response's flag, false when it carried no data; state and message pass
        // through unchanged.
        Resource(it.state, it.data?.flag == true, message = it.message)
    }

    /**
     * The type parameter is sent as setMeal and remark is sent as note. Both may be null and are
     * passed on as they are.
     */
    fun reportMeal(mealTime: Int, time: String, type: Int?, quantity: Int, remark: String?): Flow<Resource<FlagBean>> = requestBaseByFlow(ReportMealService::class.java, {
        // The day goes under applyDate and the meal time under type.
        reportMeal(
            BodyBuilder.build(
                "applyDate" to time,
                "type" to mealTime,
                "setMeal" to type,
                "quantity" to quantity,
                "note" to remark
            )
        )
    }, {
        showLoading(true)
    })

    /**
     * Passes null as the options block, while every other method here supplies one.
     */
    fun loadMyMeal(pageNum: Int, pageSize: Int): Flow<Resource<ListResponse<MyMealEntity>>> = requestBaseByFlow(ReportMealService::class.java, {
        loadMyMeal(pageNum, pageSize)
    }, null)
}
