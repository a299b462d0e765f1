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
    averageTimeList: Resource<List<OrderAverageTimeEntity>?>
) {
    // Emit only once both sources have completed
    if (!resource.complete) return
    if (!averageTimeList.complete) return

    // Success needs both sources; on failure the error details come from averageTimeList if it failed,
    // otherwise from resource. Data is still emitted on failure, with null parts where a source
    // has none.
    val success = resource.success && averageTimeList.success

    // Cache-first flag is set if either source read from cache; actionType always comes from
    // resource.
    flowCollector.emit(
        Resource(
            state = if (success) ResourceState.Success else ResourceState.Failure,
            data = OrderAnalysisEntity(
                resource.data?.totalReportEntity,
                resource.data?.typeList,
                resource.data?.sourceList,
                averageTimeList.data
            ),
            httpCode = if (success) 200 else if (averageTimeList.failure) averageTimeList.httpCode else resource.httpCode,
            code = if (averageTimeList.failure) averageTimeList.code else resource.code,
            message = if (averageTimeList.failure) averageTimeList.message else resource.message,
            errorToast = if (averageTimeList.failure) averageTimeList.errorToast else resource.errorToast,
            errorToastWithTag = if (averageTimeList.failure) averageTimeList.errorToastWithTag else resource.errorToastWithTag,
            isReadFromCacheBeforeNet = resource.isReadFromCacheBeforeNet || averageTimeList.isReadFromCacheBeforeNet,
            field = StringUtils2.join(resource.field, "", emptyArray<String>(), "/*/") + StringUtils2.join(
                averageTimeList.field,
                "",
                emptyArray<String>(),
                null
            ),
            actionType = resource.actionType
        )
    )
}
