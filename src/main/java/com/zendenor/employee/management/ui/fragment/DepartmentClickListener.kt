/*
 * Guards the post-and-seat chooser: an enabled click needs a selected org first; with none it
 * shows the select-department toast and stops, otherwise it calls fragment.showPostSeatChooser().
 */
package com.zendenor.employee.management.ui.fragment

import android.view.View
import com.zendenor.employee.management.R
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.widget.AlphaTextView

class DepartmentClickListener(
    private val clickView: View,
    private val fragment: NewEmployeesFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        if (clickView.clickEnable()) {
            val tvDepartment = view as AlphaTextView
            if (fragment.selectedOrg() == null) {
                ToastUtils2.showToastRes(R.string.employee_management_please_select_department_first)
                return
            }
            fragment.showPostSeatChooser()
        }
    }
}
