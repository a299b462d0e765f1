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
    resource1: Resource<List<OrderAverageTimeEntity>?>
) {
    // Emit only once both sources have completed
    if (!resource.complete) return
    if (!resource1.complete) return

    // Success needs both sources; on failure the error details come from resource1 if it failed,
    // otherwise from resource. Data is still emitted on failure, with null parts where a source
    // has none.
    val success = resource.success && resource1.success

    // Cache-first flag is set if either source read from cache; actionType always comes from
    // resource.
    flowCollector.emit(
        Resource(
            state = if (success) ResourceState.Success else ResourceState.Failure,
            data = OrderAnalysisEntity(
                resource.data?.totalReportEntity,
                resource.data?.typeList,
                resource.data?.sourceList,
                resource1.data
            ),
            httpCode = if (success) 200 else if (resource1.failure) resource1.httpCode else resource.httpCode,
            code = if (resource1.failure) resource1.code else resource.code,
            message = if (resource1.failure) resource1.message else resource.message,
            errorToast = if (resource1.failure) resource1.errorToast else resource.errorToast,
            errorToastWithTag = if (resource1.failure) resource1.errorToastWithTag else resource.errorToastWithTag,
            isReadFromCacheBeforeNet = resource.isReadFromCacheBeforeNet || resource1.isReadFromCacheBeforeNet,
            field = StringUtils2.join(resource.field, "", emptyArray<String>(), "/*/") + StringUtils2.join(
                resource1.field,
                "",
                emptyArray<String>(),
                null
            ),
            actionType = resource.actionType
        )
    )
}
