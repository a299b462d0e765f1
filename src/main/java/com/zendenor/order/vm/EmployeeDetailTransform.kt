/*
 * Acts as a flow-builder block: invoking it with a collector collects source through
 * EmployeeDetailEmitter, which turns each detail resource into adapter lists.
 */
package com.zendenor.order.vm

import com.zendenor.net.entity.Resource
import com.zendenor.base.approval.entity.DetailAdapterInf2
import com.zendenor.order.bean.EmployeeManagementOrderDetailEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class EmployeeDetailTransform(
    private val source: Flow<Resource<EmployeeManagementOrderDetailEntity>>,
    private val repo: OrderRepo
) : suspend (FlowCollector<Resource<List<DetailAdapterInf2>>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<Resource<List<DetailAdapterInf2>>>) {
        // Suspends until source completes.
        source.collect(
            /* collector = */
            EmployeeDetailEmitter(collector, repo)
        )
    }

}
