/*
 * Sets up a request builder for the ad feed by applying the given network mode and the
 * delayed-loading flag; it does not start the request.
 */
package com.zendenor.base.repository

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.bean.AdBean
import com.zendenor.base.bean.BaseData
import com.zendenor.base.vm.service.CommonService

/**
 * 广告信息流
 * @param way 调用方式
 */
fun RequestBuilder<CommonService, BaseData<List<AdBean>>, List<AdBean>>.adsFlowRequest(
    way: RequestBuilder.NetWay,
    delayLoading: Boolean
) {
    setNetWay(way)
    setDelayLoading(delayLoading)
}
