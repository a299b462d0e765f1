/*
 * Every ITokenProvider call goes to a provider found once through ARouter, and falls back to the
 * interface's default implementation when none is found. The token property and setToken both
 * route through saveToken. TokenSource gives Java a static way to read the current token.
 */
package com.zendenor.net.config

import android.content.Context
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.logW
import com.zendenor.utils.app.showWarning
import okhttp3.Response

/**
 * token 的读写与处理，交给宿主通过 [RouterNetPath.I_TOKEN_SERVICE] 提供的 [ITokenProvider]；
 * 找不到实现时使用 [ITokenProvider] 的默认实现（存储在 [NetConfig.TOKEN_LOCAL_KEY]）
 */
object ITokenHelper : ITokenProvider {

    /**
     * Resolved once on first use, like [INetHelper]; a missing implementation is not looked up again.
     */
    private val providerLazy = lazy {
        // With no router, impl stays null and no warning is logged.
        val router = ARouterUtil.getRouter()
        var impl: ITokenProvider? = null
        if (router != null) {
            // Navigation errors are swallowed here and end in the same missing-implementation
            // path.
            try {
                impl = router.build(RouterNetPath.I_TOKEN_SERVICE)
                    .navigation() as? ITokenProvider
            } catch (e: Exception) {
            }
            if (impl == null) {
                val msg = "没有找到${ITokenProvider::class.java.simpleName}的实现类"
                logW(msg, ARouterUtil.tag)
                // The warning is always logged, and also shown on screen in debug builds.
                if (AppUtils.isDebug2()) {
                    showWarning(msg, ARouterUtil.tag)
                }
            }
        }
        impl
    }

    /**
     * The first access runs the lookup; the kotlin lazy default is synchronized, so concurrent
     * first callers share one result.
     */
    private val provider: ITokenProvider? get() = providerLazy.value

    val instance: ITokenHelper
        get() = this

    /**
     * 当前 token，赋值即存储
     */
    var token: String
        /**
         * JvmName gives Java callers tokenValue() and updateToken(value) instead of the default
         * getter and setter names.
         */
        @JvmName("tokenValue")
        get() = getToken()
        @JvmName("updateToken")
        set(value) {
            saveToken(value)
        }

    /**
     * Has no body here; the lookup happens on first use of provider, not in init.
     */
    override fun init(context: Context?) {
    }

    override fun refreshToken(): Triple<Int, String, String?> {
        // Each override below follows the same rule: use the provider's result when a provider
        // exists, otherwise the interface default.
        return provider?.refreshToken() ?: super.refreshToken()
    }

    override fun getToken(): String {
        return provider?.getToken() ?: super.getToken()
    }

    override fun saveToken(token: String): Boolean {
        return provider?.saveToken(token) ?: super.saveToken(token)
    }

    /**
     * 同 [saveToken]
     */
    fun setToken(token: String) {
        saveToken(token)
    }

    override fun isTokenOver(response: Response): Boolean {
        return provider?.isTokenOver(response) ?: super.isTokenOver(response)
    }

    override fun processToken(originalUrl: String): Boolean {
        return provider?.processToken(originalUrl) ?: super.processToken(originalUrl)
    }

    override fun tokenFail(msg: String) {
        // tokenFail returns Unit, so the elvis branch runs only when provider is null.
        provider?.tokenFail(msg) ?: super.tokenFail(msg)
    }

    override fun clearToken() {
        provider?.clearToken() ?: super.clearToken()
    }

    override fun ignoreUrls(): List<String> {
        return provider?.ignoreUrls() ?: super.ignoreUrls()
    }

    /**
     * 供 Java 读取当前 token
     */
    object TokenSource {
        /**
         * JvmStatic lets Java call TokenSource.currentToken() without going through INSTANCE.
         */
        @JvmStatic
        fun currentToken(): String = ITokenHelper.getToken()
    }
}
