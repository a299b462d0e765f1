package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.FlagBean
import com.zendenor.base.work.order.vm.service.OrderService
import com.lanvotor.net.RequestBuilder

/**返回flag的请求的配置*/
internal val FlagRequestConfigurer: RequestBuilder<OrderService, BaseData<FlagBean>, FlagBean>.() -> Unit =
	{
		setShowErrorMsg(true)
	}
