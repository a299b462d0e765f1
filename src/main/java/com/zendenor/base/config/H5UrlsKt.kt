/*
 * Loads H5 page addresses through CommonService.h5Urls without a loading indicator or error toast.
 */
package com.zendenor.base.config

import com.lanvotor.net.RequestBuilder
import com.zendenor.base.entity.H5UrlEntity
import com.zendenor.base.net.requestBaseByFlow
import com.zendenor.base.vm.service.CommonService
import kotlinx.coroutines.flow.first

/**
 * 读取H5页面地址的配置，[force]时只从网络读取，否则先读缓存
 */
suspend fun loadH5Urls(force: Boolean = false): List<H5UrlEntity>? =
    requestBaseByFlow<CommonService, List<H5UrlEntity>>({ h5Urls() }) {
        // force picks network only, otherwise cache first; first then returns the data of the
        // first emission flagged complete.
        netWay = if (force) RequestBuilder.NetWay.ONLY_NET else RequestBuilder.NetWay.CACHE_BEFORE_NET
        showLoading = false
        showErrorToast = false
    }.first { it.complete }.data
