/*
 * Builds an ARouter navigation to /parking/ParkingAty with fixed extras and CLEAR_TOP, then
 * applies the caller's block to the postcard before navigating. A null router skips everything.
 */
package com.zendenor.parking.utils

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.Postcard
import com.zendenor.utils.app.ARouterUtil

/**
 * Description: <ParkingUtils>
 */
object ParkingUtils {

    fun toParkingAty(
        context: Context,
        block: Postcard.() -> Unit = {},
    ) {
        val callback = ARouterUtil.navigationCallback()
        ARouterUtil.router?.build("/parking/ParkingAty")?.apply {
            this.withBoolean("is_login", false)
            this.withBoolean("login_back_to_current_page", false)
            this.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // The block runs last, so it can overwrite the preset extras and flags.
            this.block()
        }?.navigation(context, callback)
    }
}
