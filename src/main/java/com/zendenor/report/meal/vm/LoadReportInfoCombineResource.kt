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
    f: FlowCollector<Resource<MealTotalEntityMerge>>,
    r1: Resource<ReportMealEntity>,
    r2: Resource<List<AdBean>>
) {
    // Nothing is emitted until both resources are complete; a call with either one pending does
    // nothing.
    if (!r1.complete) return
    if (!r2.complete) return
    // Only r1 decides the state, so a failed r2 alone still gives Success.
    val state = if (r1.success) ResourceState.Success else ResourceState.Failure
    // A successful r1 always reports 200; otherwise r2's failure details take priority over r1's.
    val httpCode = if (r1.success) 200 else if (r2.failure) r2.httpCode else r1.httpCode
    val code = if (r2.failure) r2.code else r1.code
    val message = if (r2.failure) r2.message else r1.message
    val errorToast = if (r2.failure) r2.errorToast else r1.errorToast
    val errorToastWithTag = if (r2.failure) r2.errorToastWithTag else r1.errorToastWithTag
    // Both fields joined, the first one followed by the "/*/" separator
    val field = wrapText(r1.field, "", null, "/*/") + wrapText(r2.field, "", null, null)
    // Marked as read from cache if either source was.
    val fromCahce = r1.isReadFromCacheBeforeNet || r2.isReadFromCacheBeforeNet
    val data = MealTotalEntityMerge(r1.data?.toAdapterEntity(), r2.data)
    val result = Resource(
        state,
        data,
        httpCode,
        code,
        message,
        errorToast,
        errorToastWithTag,
        fromCahce,
        actionType = r1.actionType,
        field = field
    )
    f.emit(result)
}
