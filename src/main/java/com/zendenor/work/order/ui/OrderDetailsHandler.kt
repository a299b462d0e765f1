/*
 * Callback object that passes each received order-details bean to the activity's
 * handleOrderDetails.
 */
package com.zendenor.work.order.ui

import com.zendenor.base.work.order.entity.OrderDetailsBean

class OrderDetailsHandler(private val aty: WorkOrderDetailsAty) : (OrderDetailsBean) -> Unit {
    override fun invoke(bean: OrderDetailsBean) {
        aty.handleOrderDetails(bean)
    }
}
