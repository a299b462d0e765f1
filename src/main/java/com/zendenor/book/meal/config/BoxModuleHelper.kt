/*
 * Opens the booking screen through a router-supplied IBookMealModuleProvider when one is found, or
 * else through the interface's default startBooking. The provider is looked up by path once, on
 * first use. A missing router gives null with no message, while a lookup that fails or returns
 * another type logs an error and, in debug builds, shows a toast.
 */
package com.zendenor.book.meal.config

import android.content.Context
import com.zendenor.book.meal.ui.BoxBookDetailsExtra
import com.zendenor.utils.app.AppUtils
import com.zendenor.utils.app.ARouterUtil
import com.zendenor.utils.app.logE
import com.zendenor.utils.app.toast2
import kotlin.LazyThreadSafetyMode

object BoxModuleHelper : IBookMealModuleProvider {

    override fun startBooking(
        context: Context,
        id: String,
        boxBookDetailsExtra: BoxBookDetailsExtra?
    ) {
        impl?.startBooking(context, id, boxBookDetailsExtra)
            ?: super.startBooking(context, id, boxBookDetailsExtra)
    }

    /**
     * LazyThreadSafetyMode.NONE adds no locking, so the first access should come from a single
     * thread.
     */
    private val impl: IBookMealModuleProvider? by lazy(LazyThreadSafetyMode.NONE) {
        val routerInstance = ARouterUtil.router()
        var provider: IBookMealModuleProvider? = null
        if (routerInstance != null) {
            provider = try {
                routerInstance.build("/bookMeal_host/IBookMealModuleProvider")
                    .navigation() as? IBookMealModuleProvider
            } catch (e: Exception) {
                null
            }
            if (provider == null) {
                val errorMsg = "没有找到${IBookMealModuleProvider::class.java.simpleName}的实现类"
                errorMsg.logE(ARouterUtil.tag())
                if (AppUtils.isDebug2()) {
                    errorMsg.toast2()
                }
            }
        }
        provider
    }
}
