/*
 * Delegates getParkingId to a ParkingProvider implementation, which is looked up once through
 * ARouter at a fixed route. If the lookup fails or the router is null, it falls back to the
 * interface's default id.
 */
package com.zendenor.parking.config

import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.logE

/**
 * Description: <ParkingProviderHelper>
 */
object ParkingProviderHelper : ParkingProvider {

    /**
     * NONE skips synchronization, so concurrent first access may run the lookup more than once. A
     * null result is cached too, so a failed lookup is never retried.
     */
    private val implLazy by lazy(LazyThreadSafetyMode.NONE) {
        val router = ARouterUtil.router
        var impl: ParkingProvider? = null
        if (router != null) {
            impl = try {
                router.build("/parking_host/ParkingProviderImpl")
                    .navigation() as? ParkingProvider?
            } catch (ignore: Exception) {
                null
            }
            // This warning is reached only when a router existed; a null router yields null
            // silently.
            if (impl == null) {
                val tip = "没有找到${ParkingProvider::class.java.simpleName}的实现类"
                logE(tip, ARouterUtil.tag)
                if (AppUtils.isDebug2()) {
                    ToastUtils2.showWarn(tip, ARouterUtil.tag)
                }
            }
        }
        impl
    }

    private val impl: ParkingProvider? get() = implLazy

    override fun getParkingId(): String {
        // A missing implementation returns the interface default rather than throwing.
        return impl?.getParkingId() ?: super.getParkingId()
    }
}
