/*
 * Builds the unexecuted dispatch call for a ticket task.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.work.order.vm.service.OrderService
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

/*派单*/
class PatrolDispatchLambda(private val userIds:List<Int>,private val formDataId:Int,private val ticketSn:String,private val taskId:String) {
    suspend operator fun invoke(service: OrderService): Call<BaseData<FlagBean>> {
        // The chosen user ids are sent under the key nextUserIds together with formDataId, while
        // ticketSn and taskId travel as separate service arguments.
        val body = BodyBuilder.build("nextUserIds" to userIds, "formDataId" to formDataId)
        return service.patrolDispatch(ticketSn, taskId, body)
    }
}
