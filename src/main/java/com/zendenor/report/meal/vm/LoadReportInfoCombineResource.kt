/*
 * Merges a report Resource and an ad-list Resource into one Resource of MealTotalEntityMerge and
 * emits it to the given collector. Nothing is emitted until both inputs are complete.
 */
package com.zendenor.report.meal.vm

import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.base.bean.AdBean
import com.zendenor.report.meal.entity.MealTotalEntityMerge
import com.zendenor.report.meal.entity.ReportMealEntity
import com.zendenor.report.meal.entity.toAdapterEntity
import com.zendenor.utils.app.wrapText
import kotlinx.coroutines.flow.FlowCollector

private suspend fun loadReportInfoCombineResource(
    collector: FlowCollector<Resource<MealTotalEntityMerge>>,
    reportInfo: Resource<ReportMealEntity>,
    adList: Resource<List<AdBean>>
) {
    // An incomplete input ends the call with nothing emitted.
    if (!reportInfo.complete) return
    if (!adList.complete) return
    // Only reportInfo decides the state, so a failed adList alone still gives Success.
    val state = if (reportInfo.success) ResourceState.Success else ResourceState.Failure
    // A successful reportInfo always reports 200; otherwise adList's failure details take priority
    // over reportInfo's.
    val httpCode = if (reportInfo.success) 200 else if (adList.failure) adList.httpCode else reportInfo.httpCode
    // Like the httpCode fallback, a failed adList supplies code, message and both toasts even when
    // reportInfo succeeded.
    val code = if (adList.failure) adList.code else reportInfo.code
    val message = if (adList.failure) adList.message else reportInfo.message
    val errorToast = if (adList.failure) adList.errorToast else reportInfo.errorToast
    val errorToastWithTag = if (adList.failure) adList.errorToastWithTag else reportInfo.errorToastWithTag
    // Both fields joined, the first one followed by the "/*/" separator
    val field = wrapText(reportInfo.field, "", null, "/*/") + wrapText(adList.field, "", null, null)
    // The merged result counts as read from cache if either input was.
    val fromCahce = reportInfo.isReadFromCacheBeforeNet || adList.isReadFromCacheBeforeNet
    // A null reportInfo.data gives a null first part, and adList.data is passed as it stands.
    val data = MealTotalEntityMerge(reportInfo.data?.toAdapterEntity(), adList.data)
    val result = Resource(
        state,
        data,
        httpCode,
        code,
        message,
        errorToast,
        errorToastWithTag,
        fromCahce,
        actionType = reportInfo.actionType,
        field = field
    )
    collector.emit(result)
}
