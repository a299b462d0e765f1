/*
 * Refreshes the activity by passing its current handlers back into updateHandlers.
 */
package com.zendenor.base.work.order.ui

internal class ChooseHandlerAtyRunAction(private val aty: ChooseHandlerAty) : () -> Unit {
    override fun invoke() {
        aty.updateHandlers(aty.currentHandlers())
    }
}
