/*
 * Turns off useCache for requests that return a list of ChooseHandlerBean, and leaves every other
 * builder setting as the caller set it.
 */
package com.zendenor.base.work.order.vm.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.work.order.entity.ChooseHandlerBean
import com.zendenor.base.work.order.vm.service.OrderService

/**
 * Its type parameters take ChooseHandlerBean lists, so it fits only builders of that result type,
 * not OrderTrackBean ones.
 */
object FetchOrderTracksConfigLambda: (RequestBuilder<OrderService, BaseData<List<ChooseHandlerBean>>, List<ChooseHandlerBean>>) -> Unit {
    override fun invoke(requestBase: RequestBuilder<OrderService, BaseData<List<ChooseHandlerBean>>, List<ChooseHandlerBean>>) {
        requestBase.useCache = false
    }
}
