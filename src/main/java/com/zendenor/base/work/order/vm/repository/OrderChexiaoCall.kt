/*
 * Wraps a single-argument request that sends the ticket sn to OrderService.orderChexiaoHb and
 * returns the unexecuted Call.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.work.order.vm.service.OrderService
import retrofit2.Call

class OrderChexiaoCall(private val sn: String) {


    suspend operator fun invoke(service: OrderService): Call<BaseData<FlagBean>> = service.orderChexiaoHb(sn)
}
