/*
 * Builds the suspend call that records a return visit on an order task, picking the endpoint by
 * IBaseHelper.isNewApi when the lambda runs.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.work.order.vm.service.OrderService
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

/**
 * 回访工单/任务
 */
fun returnVisitTaskRequest(
    sn: String,
    taskId: String,
    formDataId: Int
): suspend OrderService.() -> Call<BaseData<FlagBean?>> {
    return {
        // The new API takes sn, taskId and formDataId all in the body, with sn under the key
        // ticketSn. The old one passes sn and taskId as separate arguments and puts only
        // formDataId in the body.
        if (IBaseHelper.isNewApi) returnVisitTaskV2(
            BodyBuilder.build("ticketSn" to sn, "taskId" to taskId, "formDataId" to formDataId)
        ) else returnVisitTask(
            sn,
            taskId,
            BodyBuilder.build("formDataId" to formDataId)
        )
    }
}
