/*
 * Same request shape as the order variant, but sent through the patrol endpoint of OrderService.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.work.order.vm.service.OrderService
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

class AcceptOrRejectPatrol(private val sn: String, private val checkType: Int) {
    /**
     * Body keys are ticketSn and checkType, and the Call comes back unexecuted for the caller to
     * run.
     */
    suspend operator fun invoke(
        service: OrderService
    ): Call<BaseData<FlagBean>> = service.acceptOrRejectPatrol(BodyBuilder.build("ticketSn" to sn, "checkType" to checkType))
}
