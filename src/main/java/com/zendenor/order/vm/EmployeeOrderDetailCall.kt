/*
 * Holds an order number and fetches that order's employee-management detail from OrderService.
 */
package com.zendenor.order.vm

class EmployeeOrderDetailCall(private val orderNo: String) {

    suspend operator fun invoke(scope: OrderService) =
        scope.employeeManagementOrderDetail(orderNo)

}
