/*
 * Parameterless function object that opens the parking plate-query route when invoked.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.utils.app.ARouterUtil

object PlateQueryNavigator : () -> Unit {

    override fun invoke() {
        ARouterUtil.navigate("/parking/PlateQueryAty")
    }
}
