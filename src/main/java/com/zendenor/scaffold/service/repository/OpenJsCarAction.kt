/*
 * A singleton no-argument action that navigates to the JsCarActivity route through ARouterUtil.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.utils.app.ARouterUtil

internal object OpenJsCarAction : () -> Unit {

    override fun invoke() {
        ARouterUtil.navigate("/scaffold/JsCarActivity")
    }
}
