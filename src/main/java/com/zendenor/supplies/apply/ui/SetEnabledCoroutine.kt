/*
 * Sets the enabled state of the activity's tvNext view to the flag given at construction.
 */
package com.zendenor.supplies.apply.ui

class SetEnabledCoroutine(private val aty: SuppliesListAty, private val enabled: Boolean) {
    fun invokeSuspend() {
        aty.accessTvNext().setEnabled(enabled)
    }
}
