/*
 * Prepares and sends each request with shared headers and the current token. For URLs not on the
 * ignore list, it first lets ITokenHelper process the token. If the response reports an expired
 * token, it refreshes once and resends with the new token; otherwise it reports the failure and
 * returns the expired response. Ignored URLs are never refreshed or retried.
 */
package com.lanvotor.net

import com.zendenor.net.config.INetHelper
import com.zendenor.net.config.ITokenHelper
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 公共请求头与 token：
 * 加上 [INetHelper.addHeader] 的请求头，以 "token" 头带上当前 token；
 * 不在忽略列表里的请求先交给 [ITokenHelper.processToken]，token 过期时刷新 token 后重试一次，刷新失败交给 [ITokenHelper.tokenFail]
 */
class FhtNet : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val url = original.url.toString()
        // Substring match: with an ignore entry "login", a URL such as ".../user/login?x=1" is
        // ignored.
        val ignore = ITokenHelper.ignoreUrls().any { url.contains(it) }
        if (!ignore) {
            ITokenHelper.processToken(url)
        }
        // The token is read only after processToken has run for this URL.
        val response = chain.proceed(build(original, ITokenHelper.getToken()))
        if (ignore || !ITokenHelper.isTokenOver(response)) {
            return response
        }
        val (code, token, msg) = ITokenHelper.refreshToken()
        if (code == 200 && token.isNotBlank()) {
            // The expired response is closed before the retry; when the refresh fails it is
            // instead returned to the caller open.
            response.close()
            return chain.proceed(build(original, token))
        }
        ITokenHelper.tokenFail(msg ?: "")
        return response
    }

    private fun build(original: Request, token: String): Request {
        val builder = original.newBuilder()
        INetHelper.addHeader().forEach { (name, value) ->
            builder.header(name, value)
        }
        // header() replaces a same-named header, so shared headers and a non-blank token override
        // the caller's values; a blank token leaves any original "token" header as it was.
        if (token.isNotBlank()) {
            builder.header(TOKEN_HEADER, token)
        }
        return builder.build()
    }

    companion object {
        /**
         * 携带 token 的请求头
         */
        const val TOKEN_HEADER = "token"
    }
}
