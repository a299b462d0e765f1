/*
 * Builds the evaluate-task request for OrderService and picks the endpoint shape from
 * IBaseHelper.isNewApi(). One branch sends all three values in one built body. The other passes
 * ticketSn and taskId as separate arguments, with a body that holds only formDataId.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.work.order.vm.service.OrderService
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

private class EvaluateTaskCall(
    private val ticketSn: String?,
    private val taskId: String?,
    private val formDataId: Int,
) {
    suspend operator fun invoke(orderService: OrderService): Call<BaseData<FlagBean>> {
        // Neither branch checks ticketSn or taskId, so a null value is passed on as it is.
        return if (IBaseHelper.isNewApi()) {
            orderService.evaluateTask(
                BodyBuilder.build(
                    "ticketSn" to ticketSn,
                    "taskId" to taskId,
                    "formDataId" to formDataId,
                ),
            )
        } else {
            val requestBody = BodyBuilder.build("formDataId" to formDataId)
            orderService.evaluateTaskLegacy(ticketSn, taskId, requestBody)
        }
    }
}
