/*
 * Rewrites every request with CacheControl.FORCE_NETWORK before passing it on, so OkHttp goes to
 * the server and does not answer from a stored response.
 */
package com.lanvotor.net

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 只请求网络，不读缓存；响应仍由 [SaveCacheInterceptor] 存入缓存
 */
class NetCacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .build()
        return chain.proceed(request)
    }
}
