/*
 * Copies the time selected in the compat dialog into the activity, and can be passed as a
 * no-argument callback.
 */
package com.zendenor.enterprise.ui

import com.zendenor.enterprise.dialog.ChooseTimeDialogEnterpriseCompat

class ChosenTimeApplier(
    private val compat: ChooseTimeDialogEnterpriseCompat,
    private val activity: VisitorInviteSDZHActivity
) : () -> Unit {
    fun applyChosenTime() {
        val time = compat.getSelectedTime()
        // Null, empty or whitespace-only selections are skipped, so setVisitTimeOf is never called
        // with them.
        if (!time.isNullOrBlank()) {
            VisitorInviteSDZHActivity.setVisitTimeOf(activity, time)
        }
    }

    override fun invoke() = applyChosenTime()
}
