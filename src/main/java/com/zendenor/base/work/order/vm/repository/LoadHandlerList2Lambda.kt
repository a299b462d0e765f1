/*
 * Returns the unexecuted service call that loads a list of ChooseHandlerBean for the given sn; the
 * caller decides when and how to run it.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.work.order.entity.ChooseHandlerBean
import com.zendenor.base.work.order.vm.service.OrderService
import retrofit2.Call

class LoadHandlerList2Lambda(private val sn: String) {
    suspend operator fun invoke(service: OrderService): Call<BaseData<List<ChooseHandlerBean>>>{
       return service.loadHandlerList2(sn)
    }
}
