/*
 * Sends a reassignment request to OrderService.patrolRegission as one body built from the user id
 * list, formDataId, taskId and ticketSn, and returns the Call for the caller to run. Unlike the
 * evaluate and joint handler calls, it has no IBaseHelper.isNewApi() branch.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.work.order.vm.service.OrderService
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

/**
 * All constructor values here are non-null, so the body never receives a null ticketSn or taskId.
 */
private class PatrolRegissionCall(
    private val reassignUserIds: List<Int>,
    private val formDataId: Int,
    private val taskId: String,
    private val ticketSn: String,
) {
    suspend operator fun invoke(orderService: OrderService): Call<BaseData<FlagBean>> {
        return orderService.patrolRegission(
            BodyBuilder.build(
                "reassignUserIds" to reassignUserIds,
                "formDataId" to formDataId,
                "taskId" to taskId,
                "ticketSn" to ticketSn,
            ),
        )
    }
}
