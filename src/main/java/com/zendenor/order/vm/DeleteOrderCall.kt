/*
 * Holds an order number and, when invoked, passes it to OrderService.deleteOrder.
 */
package com.zendenor.order.vm

class DeleteOrderCall(private val orderNo: String) {

    suspend operator fun invoke(scope: OrderService) = scope.deleteOrder(orderNo)

}
