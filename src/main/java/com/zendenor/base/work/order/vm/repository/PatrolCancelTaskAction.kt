/*
 * Cancels a patrol task itself, sending the same ticketSn and taskId body as
 * PatrolCancelReceiveAction but to patrolCancelTask.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.work.order.vm.service.OrderService
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

/**巡检任务取消任务*/
internal class PatrolCancelTaskAction(
	private val ticketSn: String,
	private val taskId: String
) {
	suspend operator fun OrderService.invoke(): Call<BaseData<FlagBean>> {
		// The Call is returned without being executed here.
		return patrolCancelTask(
			body = BodyBuilder.build(
				"ticketSn" to ticketSn,
				"taskId" to taskId
			)
		)
	}
}
