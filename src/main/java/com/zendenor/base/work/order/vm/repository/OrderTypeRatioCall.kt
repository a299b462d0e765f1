/*
 * Requests the list of per-type average entries from OrderService for the given integer type. The
 * type is passed through unchanged, and no request-mode flag is checked.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.work.order.entity.OrderTypeAverageEntity
import com.zendenor.base.work.order.vm.service.OrderService
import retrofit2.Call

private class OrderTypeRatioCall(
    private val type: Int
) {
    suspend operator fun OrderService.invoke(): Call<BaseData<List<OrderTypeAverageEntity>>> = orderTypeRatio(type)
}
