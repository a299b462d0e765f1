/*
 * Handles a picked date: keeps the raw Long on the fragment for submission and shows it as
 * yyyy-MM-dd.
 */
package com.zendenor.employee.management.ui.fragment

import com.zendenor.base.utils.DateUtils

internal class DateSelectHandler(private val fragment: NewEmployeesFragment) : Function1<Long, Unit> {

    override fun invoke(date: Long) {
        fragment.selectedDate = date
        fragment.dateView.text = DateUtils.DateFormatter2.format(date, "yyyy-MM-dd")
    }
}
