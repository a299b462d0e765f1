/*
 * Replaces each request's cache control with FORCE_NETWORK before passing it on, so the cache is
 * not consulted for a response.
 */
package com.lanvotor.net

import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 只请求网络
 */
class NoCacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .cacheControl(CacheControl.FORCE_NETWORK)
            .build()
        return chain.proceed(request)
    }
}
