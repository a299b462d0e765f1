package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.work.order.entity.CollectiveBean
import com.zendenor.base.work.order.vm.service.OrderService
import com.lanvotor.net.RequestBuilder

/**集体工单分页请求的配置*/
internal val CollectiveRequestConfigurer: RequestBuilder<OrderService, BaseData<CollectiveBean>, CollectiveBean>.() -> Unit =
	{
		setShowLoading(false)
	}
