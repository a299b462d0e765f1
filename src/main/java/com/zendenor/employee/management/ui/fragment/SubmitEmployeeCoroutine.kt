/*
 * Sends the form's values to addEmployee and opens the success screen only when it returns true;
 * on false nothing happens.
 */
package com.zendenor.employee.management.ui.fragment

import com.zendenor.base.ui.BookSuccessAty

internal suspend fun NewEmployeesFragment.submitEmployee() {
    val result = employeeVm.addEmployee(
        this.employeeName,
        this.employeeCode,
        this.genderId,
        phoneView.text.toString(),
        idCardView.text.toString(),
        this.selectedOrg?.orgId,
        this.selectedPost?.id,
        remarkView.text.toString(),
        this.selectedDate
    )
    if (result) {
        BookSuccessAty.launch(hostActivity())
    }
}
