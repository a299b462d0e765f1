/*
 * Builds the unexecuted service call that comments on a task.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.work.order.vm.service.OrderService
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

/*票评*/
class CommentTaskLambda(private val formDataId:Int,private val taskId:String) {
    suspend operator fun invoke(service: OrderService): Call<BaseData<FlagBean>> {
        // Only formDataId goes into the JSON body; taskId is passed to the service as its own
        // argument.
        val body = BodyBuilder.build("formDataId" to formDataId)
        return service.commentTask(taskId, body)
    }
}
