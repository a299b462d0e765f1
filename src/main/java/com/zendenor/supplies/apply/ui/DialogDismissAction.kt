/*
 * Zero-argument callback that asks the activity to refresh all items.
 */
package com.zendenor.supplies.apply.ui

class DialogDismissAction(
    private val aty: SuppliesListAty
) : () -> Unit {
    override fun invoke() {
        aty.accessRefreshAllItems()
    }
}
