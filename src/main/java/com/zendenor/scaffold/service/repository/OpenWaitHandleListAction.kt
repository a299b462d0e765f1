/*
 * A singleton no-argument action that navigates to the rental wait-handle list route.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.utils.app.ARouterUtil

internal object OpenWaitHandleListAction : () -> Unit {

    override fun invoke() {
        ARouterUtil.navigate("/rental/WaitHandleListAty")
    }
}
