package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.work.order.vm.service.OrderService
import com.lanvotor.net.RequestBuilder

/**返回base对象的请求的配置*/
internal val BaseRequestConfigurer: RequestBuilder<OrderService, BaseData<Any>, Any>.() -> Unit =
	{
		setShowLoading(false)
	}
