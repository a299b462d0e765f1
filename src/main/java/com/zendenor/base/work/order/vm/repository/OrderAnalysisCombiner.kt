/*
 * Merges two loading results into one OrderAnalysisEntity resource pushed to a flow collector: the
 * analysis report, and the average-time list. It is called with the latest value of each source
 * and keeps no state between calls. It emits nothing until both report complete. It then emits one
 * combined Resource whose state, error fields and cache flag depend on both inputs. Report fields
 * come from resource, and the average-time list fills the last slot.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.work.order.entity.OrderAnalysisEntity
import com.zendenor.base.work.order.entity.OrderAverageTimeEntity
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.ResourceState
import com.zendenor.utils.app.StringUtils2
import kotlinx.coroutines.flow.FlowCollector

private suspend fun combineOrderAnalysis(
    flowCollector: FlowCollector<Resource<OrderAnalysisEntity>>,
    resource: Resource<OrderAnalysisEntity>,
    averageTimeResource: Resource<List<OrderAverageTimeEntity>?>
) {
    // Emit only once both sources have completed
    if (!resource.complete) return
    if (!averageTimeResource.complete) return

    // Success needs both sources; on failure the error details come from averageTimeResource if it failed,
    // otherwise from resource. Data is still emitted on failure, with null parts where a source
    // has none.
    val success = resource.success && averageTimeResource.success

    flowCollector.emit(
        Resource(
            state = if (success) ResourceState.Success else ResourceState.Failure,
            data = OrderAnalysisEntity(
                resource.data?.totalReportEntity,
                resource.data?.typeList,
                resource.data?.sourceList,
                averageTimeResource.data
            ),
            httpCode = if (success) 200 else if (averageTimeResource.failure) averageTimeResource.httpCode else resource.httpCode,
            code = if (averageTimeResource.failure) averageTimeResource.code else resource.code,
            message = if (averageTimeResource.failure) averageTimeResource.message else resource.message,
            errorToast = if (averageTimeResource.failure) averageTimeResource.errorToast else resource.errorToast,
            errorToastWithTag = if (averageTimeResource.failure) averageTimeResource.errorToastWithTag else resource.errorToastWithTag,
            isReadFromCacheBeforeNet = resource.isReadFromCacheBeforeNet || averageTimeResource.isReadFromCacheBeforeNet,
            field = StringUtils2.join(resource.field, "", emptyArray<String>(), "/*/") + StringUtils2.join(
                averageTimeResource.field,
                "",
                emptyArray<String>(),
                null
            ),
            actionType = resource.actionType
        )
    )
}
