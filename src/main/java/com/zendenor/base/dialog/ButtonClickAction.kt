/*
 * Click callback that forwards to the dialog's confirmSelection each time it is invoked.
 */
package com.zendenor.base.dialog

internal class ButtonClickAction(private val dialog: CalendarAgoDialog) : () -> Unit {
    override fun invoke() {
        dialog.confirmSelection()
    }
}
