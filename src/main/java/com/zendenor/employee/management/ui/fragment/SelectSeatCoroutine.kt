/*
 * Loads office data for the first three list entries and, on success, fills and shows the seat
 * dialog; failure shows nothing.
 */
package com.zendenor.employee.management.ui.fragment

import com.zendenor.base.entity.OrgEntity
import com.zendenor.employee.management.R
import com.zendenor.work.seat.dialog.SeatCourceOrgWithDialog

internal suspend fun NewEmployeesFragment.selectSeat(list: List<String>?) {
    // A null or empty list ends quietly.
    if (list == null) return
    val first = list.firstOrNull() ?: return
    // Needs at least three entries, or list[1] and list[2] throw.
    val result = commonViewModel.loadOfficeationList(first, list[1], list[2])
    if (result.success) {
        val orgData = result.data
        // canSelected is read before setData replaces the dialog's data.
        seatCanSelected = (findCachedViewById(R.id.choosePresidentOrgDialog) as SeatCourceOrgWithDialog).canSelected
        (findCachedViewById(R.id.choosePresidentOrgDialog) as SeatCourceOrgWithDialog).setData(orgData, seatSelectMap())
        (findCachedViewById(R.id.choosePresidentOrgDialog) as SeatCourceOrgWithDialog).show(hostActivity())
    }
}
