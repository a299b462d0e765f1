/*
 * Callable wrapper whose invocation calls refresh on the wrapped dialog.
 */
package com.zendenor.base.dialog

class DialogRefreshAction(private val dialog: CalendarAgoDialog2) {
    operator fun invoke() {
        dialog.refresh()
    }
}
