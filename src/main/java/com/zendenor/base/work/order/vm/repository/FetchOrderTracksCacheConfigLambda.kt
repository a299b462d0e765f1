/*
 * Sets the source of an order-track request from a flag fixed when the configurator is built.
 */
package com.zendenor.base.work.order.vm.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.BaseData
import com.zendenor.base.work.order.entity.OrderTrackBean
import com.zendenor.base.work.order.vm.service.OrderService

/**
 * Reads order tracks from the network while saving the cache, or from the cache only.
 */
class FetchOrderTracksCacheConfigLambda(private val netSaveCache:Boolean):
    (RequestBuilder<OrderService, BaseData<List<OrderTrackBean>>, List<OrderTrackBean>>) -> Unit{
    override fun invoke(requestBase: RequestBuilder<OrderService, BaseData<List<OrderTrackBean>>, List<OrderTrackBean>>) {
        // useCache is set false on both branches, so only netWay differs between the two cases.
        requestBase.useCache = false
        // true gives a network-only read that also saves the cache, and false gives a cache-only
        // read.
        requestBase.netWay = if(netSaveCache){
            RequestBuilder.NetWay.ONLY_NET_BUT_SAVE_CACHE
        }else{
            RequestBuilder.NetWay.ONLY_CACHE
        }
    }
}
