/*
 * Replaces each request's cache control with FORCE_CACHE, so OkHttp answers from stored responses
 * without touching the network.
 */
package com.lanvotor.net

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 只读取缓存，不请求网络；没有缓存时返回 504
 */
class OfflineCacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .cacheControl(CacheControl.FORCE_CACHE)
            .build()
        return chain.proceed(request)
    }
}
