/*
 * Builds the unexecuted service call that starts a task, sending ticketSn and taskId either as a
 * JSON body or as separate arguments, depending on global configuration.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.work.order.vm.service.OrderService
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

/*根据配置以请求体或参数方式开始任务*/
class BeginTaskLambda(private val ticketSn:String,private val taskId:String) {
    suspend operator fun invoke(service: OrderService): Call<BaseData<FlagBean>> {
        // The configuration flag is read on every invocation, so changing it affects only calls
        // built afterwards.
        return if (IBaseHelper.useJsonBody()) service.beginTaskByBody(
            BodyBuilder.build("ticketSn" to ticketSn, "taskId" to taskId)
        ) else {
            service.beginTask(ticketSn, taskId)
        }
    }
}
