/*
 * Loads the stakeholder list for one id, choosing the new or legacy OrderService endpoint on each
 * call.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.config.IBaseHelper
import com.zendenor.base.work.order.entity.ChooseHandlerBean
import com.zendenor.base.work.order.vm.service.OrderService
import retrofit2.Call

/**干系人名单*/
internal class LoadHandlerListAction(private val id: String) {
	suspend operator fun OrderService.invoke(): Call<BaseData<List<ChooseHandlerBean>>> {
		return if (IBaseHelper.isNewApi()) {
			loadHandlerList(id)
		} else {
			// Same id and result type as the new endpoint.
			loadHandlerListLegacy(id)
		}
	}
}
