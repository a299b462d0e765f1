/*
 * Requests the approval user list, always passing the fixed argument 2 to OrderService.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.work.order.entity.ChooseHandlerBean
import com.zendenor.base.work.order.vm.service.OrderService
import retrofit2.Call

/**审批人名单*/
internal class ApprovalUserListAction {
	/**
	 * Every call builds an identical request.
	 */
	suspend operator fun OrderService.invoke(): Call<BaseData<List<ChooseHandlerBean>>> {
		return approvalUserList(2)
	}
}
