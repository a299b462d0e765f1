/*
 * Acts as a function object that configures track-list requests. It turns the toast off, and the
 * saveCache flag chooses between a network fetch that stores a cache and a cache-only read.
 */
package com.zendenor.base.work.order.vm.repository

import com.zendenor.base.bean.BaseData
import com.zendenor.base.work.order.entity.OrderTrackBean
import com.zendenor.base.work.order.vm.service.OrderService
import com.lanvotor.net.RequestBuilder

/**
 * 网络请求配置
 */
 class CacheWayConfigurer(private val saveCache: Boolean) :
        (RequestBuilder<OrderService, BaseData<List<OrderTrackBean>>, List<OrderTrackBean>>) -> Unit {
        override fun invoke(
            requestBase: RequestBuilder<OrderService, BaseData<List<OrderTrackBean>>, List<OrderTrackBean>>
        ) {
            requestBase.setShowToast(false)
            // A true flag gives ONLY_NET_BUT_SAVE_CACHE and a false flag gives ONLY_CACHE, so one
            // instance always uses a single way.
            requestBase.setNetWay(if (saveCache) RequestBuilder.NetWay.ONLY_NET_BUT_SAVE_CACHE else RequestBuilder.NetWay.ONLY_CACHE)

        }
    }
