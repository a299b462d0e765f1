/*
 * Builds the accept-task request for a ticket and task on an OrderService receiver. The global
 * helper's useBodyRequest flag chooses between one built body holding both values and two plain
 * arguments.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.work.order.vm.service.OrderService
import retrofit2.Call

private class AcceptTaskCall(
    private val ticketSn: String,
    private val taskId: String
) {
    /**
     * The flag is read on every invoke, so a change to it affects the next request. Both branches
     * return the same Call type.
     */
    suspend operator fun OrderService.invoke(): Call<BaseData<FlagBean>> = if (IBaseHelper.helper.useBodyRequest()) {
        acceptTaskByBody(BodyBuilder.build(
            "ticketSn" to ticketSn,
            "taskId" to taskId,
        ))
    } else {
        acceptTask(ticketSn, taskId)
    }
}
