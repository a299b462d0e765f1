package com.lanvotor.net

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 用于存储缓存
 */
class SaveCacheInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val response = chain.proceed(originalRequest)
        val cacheControl = response.header("Cache-Control")
        if (cacheControl.isNullOrEmpty()) {//响应上没有
            val reqCacheControl = originalRequest.cacheControl.toString()
            // CacheControl.toString() is empty when the request has no directives; max-age=0 lets
            // the response be stored but makes it stale at once.
            return if (reqCacheControl.isEmpty()) {//请求上也没有
                response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, max-age=" + 0)
                    .build()
            } else {
                response.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", reqCacheControl)
                    .build()
            }
        } else {
            // 只要设置了就不改了，不需要逻辑处理
            return response
        }
    }
}
