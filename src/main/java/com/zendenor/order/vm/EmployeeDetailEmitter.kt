/*
 * Maps each employee order detail resource into a resource of adapter entries for downstream,
 * either converting it directly or first loading its approval track.
 */
package com.zendenor.order.vm

import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.order.bean.EmployeeManagementOrderDetailEntity
import com.zendenor.order.bean.toAdapterEntity
import kotlinx.coroutines.flow.FlowCollector

internal class EmployeeDetailEmitter(
    private val downstream: FlowCollector<Resource<List<DetailAdapterInf2>>>,
    private val repo: OrderRepo
) : FlowCollector<Resource<EmployeeManagementOrderDetailEntity>> {

    override suspend fun emit(value: Resource<EmployeeManagementOrderDetailEntity>) {
        val orderDetailEntity = value.data

        // Null data or null fields fall back to empty strings, so the blank check below also
        // covers a missing entity.
        val flowSn = orderDetailEntity?.flowSn ?: ""
        val orderNo = orderDetailEntity?.orderNo ?: ""

        if (flowSn.isBlank() && orderNo.isBlank()) {
            downstream.emit(value.convert(orderDetailEntity?.toAdapterEntity()))
        } else {
            // Reached when either value is non-blank; the track is loaded by flowSn alone, and
            // EmployeeDetailCollector emits the downstream result.
            repo.approvalRepo()
                .loadDetailTrack(flowSn)
                .collect(
                    /* collector = */
                    EmployeeDetailCollector(orderDetailEntity, downstream, value)
                )
        }
    }

}
