/*
 * Carries a type code to OrderService.orderSourceRatio, and invoking it returns an unexecuted Call
 * whose payload is a list of OrderTypeAverageEntity.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.work.order.entity.OrderTypeAverageEntity
import com.zendenor.base.work.order.vm.service.OrderService
import retrofit2.Call

class OrderSourceRatioCall(private val type: Int) {


    suspend operator fun invoke(service: OrderService): Call<BaseData<List<OrderTypeAverageEntity>>> = service.orderSourceRatio(type)
}
