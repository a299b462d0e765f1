/*
 * Chooses the order-details call by IBaseHelper.isNewApi(); only the legacy call needs orderId
 * converted to a number.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.work.order.entity.OrderDetailsBean
import com.zendenor.base.work.order.vm.service.OrderService
import retrofit2.Call

/**
* 工单详情
*/
suspend fun OrderService.FetchOrderDetailsLambda(orderId: String): Call<BaseData<OrderDetailsBean>> =
    if (IBaseHelper.isNewApi()) {
        fetchOrderDetails(orderId)
    } else {
        // toLong throws NumberFormatException when orderId is not a whole number, such as "A12".
        fetchOrderDetailsLegacy(orderId.toLong())
    }
