/*
 * Ends a request early with an IOException when NetworkUtils reports no connection, before
 * anything is sent.
 */
package com.lanvotor.net

import com.blankj.utilcode.util.NetworkUtils
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 网络未连接时不发出请求，直接以网络异常结束；只读缓存的请求照常进行
 */
class NetConnectInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Requests marked only-if-cached, such as those given FORCE_CACHE, never need the network,
        // so they pass even when offline.
        if (!request.cacheControl.onlyIfCached && !isConnected()) {
            throw IOException("网络未连接")
        }
        return chain.proceed(request)
    }

    private fun isConnected(): Boolean = try {
        NetworkUtils.isConnected()
    } catch (e: Exception) {
        // Without a readable network state the request is tried anyway.
        true
    }
}
