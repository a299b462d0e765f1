/*
 * Builds the patrol accept-task request for a ticket and task. Unlike the plain accept call, it
 * never checks the request-mode flag and always adds a body with a fixed clientType entry.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.work.order.vm.service.OrderService
import retrofit2.Call

private class PatrolAcceptTaskCall(
    private val ticketSn: String,
    private val taskId: String
) {
    suspend operator fun OrderService.invoke(): Call<BaseData<FlagBean>> {
        return patrolAcceptTask(ticketSn, taskId,
            BodyBuilder.build(
                "clientType" to "bpapp"
            )
        )
    }
}
