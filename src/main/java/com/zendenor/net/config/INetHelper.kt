/*
 * Resolves a routed INetProvider implementation lazily and passes every network setting call to
 * it, falling back when none exists. When there is no provider, the active URL comes from
 * ServiceAddressStore, the base URL, path segment and headers come from the interface defaults,
 * and the address list is empty. The router lookup runs only on the first call that needs the
 * provider.
 */
package com.zendenor.net.config

import android.content.Context
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.logW
import com.zendenor.utils.app.showWarning
import com.zendenor.net.util.ServiceAddressStore

object INetHelper : INetProvider {
    /**
     * The result is cached even when it is null, so a missing implementation is reported once and
     * the lookup is never retried.
     */
    private val providerLazy = lazy {
        val router = ARouterUtil.getRouter()
        var impl: INetProvider? = null
        // With no router, impl stays null without any log, and every call takes its fallback.
        if (router != null) {
            try {
                impl = router.build(RouterNetPath.I_NET_PROVIDER_IMPL)
                    .navigation() as? INetProvider
            } catch (e: Exception) {
            }
            if (impl == null) {
                val msg = "没有找到${INetProvider::class.java.simpleName}的实现类"
                logW(msg, ARouterUtil.tag)
                // The warning is always logged, but it is only shown on screen when the debug
                // check passes.
                if (AppUtils.isDebug2()) {
                    showWarning(msg, ARouterUtil.tag)
                }
            }
        }
        impl
    }

    private val provider: INetProvider? get() = providerLazy.value

    val instance: INetHelper
        get() = this

    /**
     * 同 [getActiveUrl]
     */
    val activeUrl: String
        /**
         * A property getter would otherwise compile to getActiveUrl(), which clashes on the JVM
         * with the overridden function of the same name.
         */
        @JvmName("activeUrlValue")
        get() = getActiveUrl()

    /**
     * 同 [getServiceAddress]
     */
    val serviceAddress: List<ServiceAddressEntity>
        @JvmName("serviceAddressValue")
        get() = getServiceAddress()

    override fun init(context: Context?) {
    }

    override fun getActiveUrl(): String {
        return provider?.getActiveUrl() ?: ServiceAddressStore.getActiveUrl()
    }

    override fun getBaseUrl(): String {
        // The interface default uses this helper's getActiveUrl and getPort, so with no provider
        // it yields the stored active address + "/api/".
        return provider?.getBaseUrl() ?: super.getBaseUrl()
    }

    override fun getPort(): String {
        return provider?.getPort() ?: super.getPort()
    }

    override fun addHeader(): Map<String, String> {
        return provider?.addHeader() ?: super.addHeader()
    }

    override fun uploadJsonExceptionLog(errorMes: String) {
        provider?.uploadJsonExceptionLog(errorMes) ?: super.getPort()
    }

    override fun getServiceAddress(): List<ServiceAddressEntity> {
        // Unlike getActiveUrl, this does not consult ServiceAddressStore when there is no
        // provider.
        return provider?.getServiceAddress() ?: emptyList()
    }

    /**
     * H5 页面的地址前缀，以 "/" 结尾
     */
    fun getWebBaseUrl(): String {
        val url = getActiveUrl()
        return if (url.endsWith("/")) url else "$url/"
    }

}
