/*
 * Confirm callback that closes the invite screen and returns true.
 */
package com.zendenor.enterprise.ui

internal class FinishOnConfirm(val activity: VisitorInviteActivity) : () -> Boolean {

    override fun invoke(): Boolean {
        activity.finish()
        return true
    }
}
