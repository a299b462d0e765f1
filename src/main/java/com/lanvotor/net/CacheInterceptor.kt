/*
 * Sends each request to the network first. Only when that throws an IOException does it replay the
 * request once as a cache-only request, returning any cached response in place of the failure.
 */
package com.lanvotor.net

import java.io.IOException
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 请求网络，网络失败时读取缓存
 */
class CacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return try {
            chain.proceed(request)
        } catch (e: IOException) {
            // 网络失败，改为只读缓存；没有缓存时(504)仍抛出网络异常
            val cacheResponse = chain.proceed(
                request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
            )
            if (cacheResponse.code == 504) {
                // Closing the unused 504 response releases it before the original network error is
                // rethrown.
                cacheResponse.close()
                throw e
            }
            cacheResponse
        }
    }
}
