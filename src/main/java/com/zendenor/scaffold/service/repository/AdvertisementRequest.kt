package com.zendenor.scaffold.service.repository

import com.zendenor.scaffold.api.ScaffoldService

/**
 * 请求广告
 */
private suspend fun ScaffoldService.AdvertisementRequest() =
    advertisement("banner")
