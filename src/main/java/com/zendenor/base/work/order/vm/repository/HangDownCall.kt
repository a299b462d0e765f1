/*
 * Builds the hang-down request for a ticket and task on an OrderService receiver. Both values go
 * either into one built body or as separate arguments.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.work.order.vm.service.OrderService
import retrofit2.Call

private class HangDownCall(
    private val ticketSn: String,
    private val taskId: String
) {
    /**
     * useBodyRequest is checked on each call, and either branch yields the same Call type.
     */
    suspend operator fun OrderService.invoke(): Call<BaseData<FlagBean>> = if (IBaseHelper.helper.useBodyRequest()) {
        hangDownByBody(BodyBuilder.build(
            "ticketSn" to ticketSn,
            "taskId" to taskId,
        ))
    } else {
        hangDown(ticketSn, taskId)
    }
}
