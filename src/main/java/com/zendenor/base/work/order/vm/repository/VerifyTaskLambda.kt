/*
 * Verifies a task through the V22 or the older service method, chosen by IBaseHelper's flag on
 * each call.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.net.entity.BodyBuilder
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.work.order.vm.service.OrderService

suspend fun OrderService.verifyTaskLambda(ticketSn:String,taskId:String,formDataId:Int)= if(IBaseHelper.isV22Enabled()){
    // The V22 call sends all three values in one built body.
    verifyTaskV22(BodyBuilder.build("ticketSn" to ticketSn,"taskId" to taskId, "formDataId" to formDataId))
}else{
    // The older call takes ticket and task as arguments, so only formDataId goes in the body.
    verifyTask(ticketSn,taskId, BodyBuilder.build("formDataId" to formDataId))
}
