/*
 * Parameterless function object that opens the material wait-for-permit route when invoked.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.utils.app.ARouterUtil

object WaitPermitNavigator : () -> Unit {

    override fun invoke() {
        ARouterUtil.navigate("/materialPermit/WaitForPermitAty")
    }
}
