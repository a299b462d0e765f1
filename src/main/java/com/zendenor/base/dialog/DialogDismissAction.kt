/*
 * Wraps a CalendarAgoDialog2 so invoking this function dismisses that dialog.
 */
package com.zendenor.base.dialog

internal class DialogDismissAction(private val dialog: CalendarAgoDialog2) : () -> Unit {
    
    override fun invoke() = dialog.dismiss()
    
}
