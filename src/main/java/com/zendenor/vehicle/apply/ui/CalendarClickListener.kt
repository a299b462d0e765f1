/*
 * Shows the calendar dialog on click, seeded with the activity's start and end dates and a 30-day
 * maxDays, and passes the chosen result to applyCalendarResult.
 */
package com.zendenor.vehicle.apply.ui

import android.view.View
import com.zendenor.base.dialog.CalendarDialog
import com.zendenor.utils.app.hideSoftInput
import com.zendenor.utils.ui.clickEnable

internal class CalendarClickListener(val target: View, val aty: VehicleApplyAty) : View.OnClickListener {
    override fun onClick(view: View) {
        if (clickEnable(target)) {
            aty ?: return
            val tag = CalendarDialog::class.java.simpleName
            val dialogFrg = aty.supportFragmentManager.findFragmentByTag(tag)
            val dialog = dialogFrg as? CalendarDialog

            // commitNow removes any dialog under the same tag synchronously, before a new one is
            // shown with that tag.
            if (dialog != null) {
                val transaction = aty.supportFragmentManager.beginTransaction()
                transaction.remove(dialog)
                transaction.commitNow()
            }
            // A finishing activity gets no dialog, and a dialog removed just above is no longer
            // added, so it does not block a new one.
            if (!aty.isFinishing && (dialog == null || !dialog.isAdded)) {
                hideSoftInput(aty)
                CalendarDialog(
                    startTime = aty.getStartDate(),
                    endTime = aty.getEndDate(),
                    maxDays = 30
                ) { result ->
                    aty.applyCalendarResult(result)
                }.show(aty.supportFragmentManager, tag)
            }
        }
    }
}
