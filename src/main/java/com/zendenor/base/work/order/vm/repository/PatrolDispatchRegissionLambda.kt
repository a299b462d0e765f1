/*
 * Builds the unexecuted reassignment call, packing every field, including taskId and ticketSn,
 * into one JSON body.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.work.order.vm.service.OrderService
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

/*改派*/
class PatrolDispatchRegissionLambda(private val userIds:List<Int>,private val formDataId:Int,private val taskId: String,private val ticketSn:String) {
    suspend operator fun invoke(service: OrderService): Call<BaseData<FlagBean>> {
        // The user ids are sent under reassignUserIds; note that the constructor takes taskId
        // before ticketSn, the reverse of the dispatch class.
        return service.patrolDispatchRegission(BodyBuilder.build(
            "reassignUserIds" to userIds,
            "formDataId" to formDataId,
            "taskId" to taskId,
            "ticketSn" to ticketSn
        ))
    }
}
