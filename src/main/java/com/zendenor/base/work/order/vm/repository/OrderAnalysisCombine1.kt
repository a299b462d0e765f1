/*
 * Joins two network results, a report summary and a type average list, into one analysis Resource
 * and emits it through the given FlowCollector. Nothing is emitted until both are complete. The
 * merged data keeps both payloads even when one source failed, so callers can still show whichever
 * part arrived.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.work.order.entity.OrderAnalysisEntity
import com.zendenor.base.work.order.entity.OrderTypeAverageEntity
import com.zendenor.base.work.order.entity.TotalReportEntity
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.utils.app.join
import kotlinx.coroutines.flow.FlowCollector

/**
 * Merges the report summary and the type average list into one analysis resource once both are complete.
 * Error details come from the type average list when it failed, otherwise from the summary.
 */
private class OrderAnalysisCombine1 {
    suspend operator fun invoke(
        emit: FlowCollector<Resource<OrderAnalysisEntity>>,
        timeSummary: Resource<TotalReportEntity>,
        orderTypeAverageList: Resource<List<OrderTypeAverageEntity>>,
    ) {
        // While either source is still pending this returns without emitting, so a call on an
        // intermediate update produces no output.
        if (!timeSummary.complete || !orderTypeAverageList.complete) {
            return
        }
        val bothSuccess = timeSummary.success && orderTypeAverageList.success
        val state = if (bothSuccess) ResourceState.Success else ResourceState.Failure
        // Success always reports 200. For example, a summary that succeeded with a list that
        // failed with httpCode 500 gives Failure and 500, and a summary that failed with 404 with
        // a list that succeeded gives Failure and 404.
        val httpCode = if (bothSuccess) {
            200
        } else if (orderTypeAverageList.failure) {
            orderTypeAverageList.httpCode
        } else {
            timeSummary.httpCode
        }
        // When neither source failed these four values still come from the summary, so a
        // successful result carries the summary's code and message.
        val code = if (orderTypeAverageList.failure) {
            orderTypeAverageList.code
        } else {
            timeSummary.code
        }
        val message = if (orderTypeAverageList.failure) {
            orderTypeAverageList.message
        } else {
            timeSummary.message
        }
        val errorToast = if (orderTypeAverageList.failure) {
            orderTypeAverageList.errorToast
        } else {
            timeSummary.errorToast
        }
        val errorToastWithTag = if (orderTypeAverageList.failure) {
            orderTypeAverageList.errorToastWithTag
        } else {
            timeSummary.errorToastWithTag
        }
        // The first two entity slots take the summary data and list data, and the last two stay
        // null. The cache flag is set if either source was read from cache, field puts the
        // summary's joined field before the list's, and actionType comes from the summary alone.
        val result = Resource<OrderAnalysisEntity>(
            state,
            OrderAnalysisEntity(
                timeSummary.data,
                orderTypeAverageList.data,
                null,
                null,
            ),
            httpCode,
            code,
            message,
            errorToast,
            errorToastWithTag,
            isReadFromCacheBeforeNet = timeSummary.isReadFromCacheBeforeNet || orderTypeAverageList.isReadFromCacheBeforeNet,
            field = timeSummary.field.join(
                "",
                delimiter = "/*/",
            ) + orderTypeAverageList.field.join(""),
            actionType = timeSummary.actionType,
        )
        // Each call where both inputs are complete emits exactly one merged value.
        emit.emit(result)
    }
}
