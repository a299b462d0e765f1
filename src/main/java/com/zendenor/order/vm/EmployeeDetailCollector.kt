/*
 * Collects the approval-track flow for an employee detail. Emissions that are not complete are
 * ignored. On completion, the track list is stored on the detail entity, which is turned into
 * adapter rows and emitted downstream with the status of the earlier detail response.
 */
package com.zendenor.order.vm

import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.base.approval.entity.DetailTrackEntity
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.order.bean.EmployeeManagementOrderDetailEntity
import com.zendenor.order.bean.toAdapterEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * 审批轨迹加载完成后写入员工办公详情，再以详情请求的结果转换后下发
 */
internal class EmployeeDetailCollector(
    private val entity: EmployeeManagementOrderDetailEntity?,
    private val downstream: FlowCollector<Resource<List<DetailAdapterInf2>>>,
    private val source: Resource<EmployeeManagementOrderDetailEntity>
) : FlowCollector<Resource<List<DetailTrackEntity>>> {

    override suspend fun emit(value: Resource<List<DetailTrackEntity>>) {
        if (value.complete) {
            // data is assigned even when the track request failed, so trackList can end up null. A
            // null entity skips the write and converts null.
            entity?.trackList = value.data
            downstream.emit(source.convert(entity?.toAdapterEntity()))
        }
    }
}
