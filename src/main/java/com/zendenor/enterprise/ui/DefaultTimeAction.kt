/*
 * Copies the second time dialog's chosen time onto the invite screen as the visit time, keeping
 * the old value when the choice is null or blank.
 */
package com.zendenor.enterprise.ui

import com.zendenor.enterprise.dialog.ChooseTimeDialogEnterpriseCompat2

private class DefaultTimeAction(
    val compat: ChooseTimeDialogEnterpriseCompat2,
    val activity: VisitorInviteActivity,
) : () -> Unit {

    override fun invoke() {
        val compatTime = compat.selectedTime
        if (!compatTime.isNullOrBlank()) {
            activity.visitTime = compatTime
        }
    }
}
