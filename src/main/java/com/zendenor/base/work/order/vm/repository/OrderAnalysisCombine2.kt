/*
 * Extends an existing analysis Resource with one more type average list and emits the result
 * through the given FlowCollector. It does nothing until both inputs are complete. It then
 * rebuilds the entity, copying the summary and first list out of the earlier data and putting the
 * new list in the third slot.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.work.order.entity.OrderAnalysisEntity
import com.zendenor.base.work.order.entity.OrderTypeAverageEntity
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.utils.app.join
import kotlinx.coroutines.flow.FlowCollector

/**
 * Adds a second type average list to an already merged analysis resource once both are complete.
 * Error details come from the list when it failed, otherwise from the analysis resource.
 */
private class OrderAnalysisCombine2 {
    suspend operator fun invoke(
        emit: FlowCollector<Resource<OrderAnalysisEntity>>,
        orderAnalysisEntity: Resource<OrderAnalysisEntity>,
        orderTypeAverageList: Resource<List<OrderTypeAverageEntity>>,
    ) {
        // If either input is still pending nothing is emitted, the same rule that the two-source
        // merge uses.
        if (!orderAnalysisEntity.complete || !orderTypeAverageList.complete) {
            return
        }
        val bothSuccess = orderAnalysisEntity.success && orderTypeAverageList.success
        val state = if (bothSuccess) ResourceState.Success else ResourceState.Failure
        // For example, an analysis that succeeded with a list that failed with 503 yields Failure
        // and 503, and a failed analysis with 400 plus a successful list yields Failure and 400.
        val httpCode = if (bothSuccess) {
            200
        } else if (orderTypeAverageList.failure) {
            orderTypeAverageList.httpCode
        } else {
            orderAnalysisEntity.httpCode
        }
        // On success the code, message and toasts come from the earlier analysis resource, not
        // from the list.
        val code = if (orderTypeAverageList.failure) {
            orderTypeAverageList.code
        } else {
            orderAnalysisEntity.code
        }
        val message = if (orderTypeAverageList.failure) {
            orderTypeAverageList.message
        } else {
            orderAnalysisEntity.message
        }
        val errorToast = if (orderTypeAverageList.failure) {
            orderTypeAverageList.errorToast
        } else {
            orderAnalysisEntity.errorToast
        }
        val errorToastWithTag = if (orderTypeAverageList.failure) {
            orderTypeAverageList.errorToastWithTag
        } else {
            orderAnalysisEntity.errorToastWithTag
        }
        // If the earlier analysis has no data, the summary and first list slots become null
        // through the safe calls, while the new list is still set. The fourth slot stays null.
        val result = Resource<OrderAnalysisEntity>(
            state,
            OrderAnalysisEntity(
                orderAnalysisEntity.data?.totalReportEntity,
                orderAnalysisEntity.data?.typeList,
                orderTypeAverageList.data,
                null,
            ),
            httpCode,
            code,
            message,
            errorToast,
            errorToastWithTag,
            isReadFromCacheBeforeNet = orderAnalysisEntity.isReadFromCacheBeforeNet || orderTypeAverageList.isReadFromCacheBeforeNet,
            field = orderAnalysisEntity.field.join(
                "",
                delimiter = "/*/",
            ) + orderTypeAverageList.field.join(""),
            actionType = orderAnalysisEntity.actionType,
        )
        // Each call where both inputs are complete emits exactly one value.
        emit.emit(result)
    }
}
