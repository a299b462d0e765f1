/*
 * Configures the request builder for the employee-management order detail call by turning off
 * error toasts. It leaves every other builder setting unchanged.
 */
package com.zendenor.order.vm

import com.zendenor.base.bean.BaseData
import com.lanvotor.net.RequestBuilder
import com.zendenor.order.bean.EmployeeManagementOrderDetailEntity

object EmployeeOrderDetailConfig :
    (RequestBuilder<OrderService, BaseData<EmployeeManagementOrderDetailEntity>, EmployeeManagementOrderDetailEntity>) -> Unit {
    override fun invoke(builder: RequestBuilder<OrderService, BaseData<EmployeeManagementOrderDetailEntity>, EmployeeManagementOrderDetailEntity>) {
        builder.apply {
            showErrorToast = false
        }
    }
}
