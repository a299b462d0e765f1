/*
 * Routed service contract for opening pages. Opening order details has a default that goes through
 * RouterJump, while every implementation must supply the visitor invite launch.
 */
package com.zendenor.base.config

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.zendenor.base.utils.RouterJump

interface IBaseLauncherProvider : IProvider {
    fun launchOrderDetailAty(context: Context, orderId: String) {
        RouterJump.launchOrderDetails(context, orderId)
    }
    fun launchVisitorInviteAty(context: Context, needLogin: Boolean = false)

    /**
     * An empty init means implementations need not override this IProvider hook.
     */
    override fun init(context: Context?) {
    }
}
