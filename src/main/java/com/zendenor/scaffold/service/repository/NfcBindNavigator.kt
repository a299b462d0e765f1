/*
 * Parameterless function object that opens the NFC bind list route when invoked.
 */
package com.zendenor.scaffold.service.repository

import com.zendenor.utils.app.ARouterUtil

object NfcBindNavigator : () -> Unit {

    override fun invoke() {
        ARouterUtil.navigate("/property/NfcBindListAty")
    }
}
