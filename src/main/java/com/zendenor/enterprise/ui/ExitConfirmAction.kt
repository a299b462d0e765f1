/*
 * Finishes the activity and returns true when used as a dialog's confirm listener.
 */
package com.zendenor.enterprise.ui

class ExitConfirmAction(private val activity: VisitorInviteSDZHActivity) : () -> Boolean {
    override fun invoke(): Boolean {
        activity.finish()
        return true
    }
}
