/*
 * Opens the work-order to-do screen for a Context. It takes the Cy route when
 * IBaseHelper.isCyVersion() is true and the plain route otherwise. Both paths set two false login
 * flags and navigate with ARouterUtil's shared callback.
 */
package com.zendenor.scaffold.service.repository

import android.content.Context

import com.zendenor.base.config.IBaseHelper
import com.zendenor.utils.app.ARouterUtil

internal object OpenWorkOrderToDoAction : (Context) -> Unit {

    override fun invoke(ctx: Context) {
        if (IBaseHelper.isCyVersion()) {
            val callback = ARouterUtil.getNavigationCallback()
            val router = ARouterUtil.getRouter()
            // When there is no router, nothing is navigated and no error is raised.
            if (router != null) {
                val postcard = router.build("/work_order/WorkOrderToDoCyAty")
                postcard.withBoolean("is_login", false)
                postcard.withBoolean("login_back_to_current_page", false)
                // Only the Cy screen receives this flag.
                postcard.withBoolean("IS_SHOW_DIYTIME", true)
                postcard.navigation(ctx, callback)
            }
        } else {
            val callback = ARouterUtil.getNavigationCallback()
            val router = ARouterUtil.getRouter()
            if (router != null) {
                val postcard = router.build("/work_order/WorkOrderToDoAty")
                postcard.withBoolean("is_login", false)
                postcard.withBoolean("login_back_to_current_page", false)
                postcard.navigation(ctx, callback)
            }
        }
    }
}
