/*
 * Fetches one page of collective tickets, passing page, size and status to loadCollectivePage
 * unchanged.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.work.order.entity.CollectiveBean
import com.zendenor.base.work.order.vm.service.OrderService
import retrofit2.Call

/**集体工单次页面*/
internal class LoadCollectivePageAction(
	private val page: Int, private val size: Int, private val status: Int?
) {

	/**
	 * A null status is forwarded as is, not replaced by a default.
	 */
	suspend operator fun OrderService.invoke(): Call<BaseData<CollectiveBean>> {
		return loadCollectivePage(
			page, size, status
		)
	}
}
