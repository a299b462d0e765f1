/*
 * Sends the add-co-processor request for one ticket task, picking an OrderService endpoint by
 * IBaseHelper.isNewApi() on each call; invoke extends OrderService, so it is callable only with
 * this action as a receiver in scope.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.work.order.vm.service.OrderService
import com.zendenor.net.entity.BodyBuilder
import retrofit2.Call

/**协同人列表加协同人
 * 新接口把工单号和任务号放进请求体，旧接口放进路径参数
 * */
internal class AddCoprocessorAction(
	private val ticketSn: String,
	private val taskId: String,
	private val coProcessorUserIds: List<Int>,
	private val formDataId: Int
) {
	suspend operator fun OrderService.invoke(): Call<BaseData<FlagBean>> {
		return if (IBaseHelper.isNewApi()) {
			addCoprocessor(
				body = BodyBuilder.build(
					"ticketSn" to ticketSn,
					"taskId" to taskId,
					"coProcessorUserIds" to coProcessorUserIds,
					"formDataId" to formDataId
				)
			)
		} else {
			// The legacy body holds just the user ids and the form data id.
			val body = BodyBuilder.build(
				"coProcessorUserIds" to coProcessorUserIds,
				"formDataId" to formDataId
			)
			addCoprocessorLegacy(ticketSn, taskId, body = body)
		}
	}
}
