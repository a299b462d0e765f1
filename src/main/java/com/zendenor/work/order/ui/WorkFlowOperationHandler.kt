/*
 * Callback object that hands each workflow operation bean to the activity's handleOperation
 * method.
 */
package com.zendenor.work.order.ui

import com.zendenor.base.work.order.entity.WorkFlowOperationBean

class WorkFlowOperationHandler(
    private val aty: WorkOrderDetailsAty,
) : (WorkFlowOperationBean) -> Unit {
    override fun invoke(operationBean: WorkFlowOperationBean) {
        aty.handleOperation(operationBean)
    }
}
