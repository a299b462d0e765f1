/*
 * On confirm, reads the time selected in the given time dialog and hands it to the activity's
 * updateVisitTime.
 */
package com.zendenor.enterprise.ui

import com.zendenor.enterprise.dialog.ChooseTimeDialogEnterpriseCompat

class VisitTimeConfirmAction(
    private val aty: VisitorAppointmentCyAty,
    private val compat: ChooseTimeDialogEnterpriseCompat
) : () -> Unit {
    override fun invoke() {
        aty.updateVisitTime(compat.getSelectedTime())
    }
}
