/*
 * Zero-argument callback that calls the activity's accessLoad with false.
 */
package com.zendenor.supplies.apply.ui

class ClearSelectionAction(private val aty: SuppliesListAty) : () -> Unit {
    override fun invoke() {
        aty.accessLoad(false)
    }
}
