/*
 * Click callback that forwards to the dialog's cancelSelection each time it is invoked.
 */
package com.zendenor.base.dialog

internal class CancelClickAction(private val dialog: CalendarAgoDialog) : () -> Unit {
    override fun invoke() {
        dialog.cancelSelection()
    }
}
