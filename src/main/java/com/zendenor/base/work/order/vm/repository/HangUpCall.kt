/*
 * Builds the hang-up request for a ticket, task and form-data id. The helper's useBodyRequest flag
 * decides whether all three values go in one body or only the form-data id does.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.work.order.vm.service.OrderService
import retrofit2.Call

private class HangUpCall(
    private val ticketSn: String,
    private val taskId: String,
    private val formDataId: Int
) {
    suspend operator fun OrderService.invoke(): Call<BaseData<FlagBean>> =
        if (IBaseHelper.helper.useBodyRequest()) {
            hangUpByBody(
                BodyBuilder.build(
                    "ticketSn" to ticketSn,
                    "taskId" to taskId,
                    "formDataId" to formDataId
                )
            )
        } else {
            // Here ticketSn and taskId are passed as plain arguments, while formDataId still goes
            // in a body. For example, formDataId 5 becomes a body with the single entry formDataId
            // to 5.
            hangUp(
                ticketSn, taskId,
                BodyBuilder.build(
                    "formDataId" to formDataId
                )
            )
        }
}
