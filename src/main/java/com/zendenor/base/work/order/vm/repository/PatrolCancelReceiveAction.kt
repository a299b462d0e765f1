/*
 * Cancels the claim on one patrol task by sending ticketSn and taskId as a built request body to
 * patrolCancelReceive.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.work.order.vm.service.OrderService
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

/**巡检任务取消领取*/
internal class PatrolCancelReceiveAction(
	private val ticketSn: String,
	private val taskId: String
) {
	suspend operator fun OrderService.invoke(): Call<BaseData<FlagBean>> {
		// Unlike AddCoprocessorAction, there is no isNewApi branch here.
		return patrolCancelReceive(
			body = BodyBuilder.build(
				"ticketSn" to ticketSn,
				"taskId" to taskId
			)
		)
	}
}
