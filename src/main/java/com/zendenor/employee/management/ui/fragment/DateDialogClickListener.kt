/*
 * Shows the entry-date picker for the new-employee form. A click, gated by
 * clickView.clickEnable(), hides the keyboard and, only when the host context is a
 * FragmentActivity, replaces any ChooseDateDialog found under its class-name tag with a new one
 * seeded from fragment.entryDate(); the chosen date flows back through DateSelectHandler.
 */
package com.zendenor.employee.management.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zendenor.employee.management.R
import com.zendenor.employee.management.dialog.ChooseDateDialog
import com.zendenor.utils.app.hideActivityKeyboard
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.resString
import com.zendenor.utils.ui.clickEnable

class DateDialogClickListener(
    private val clickView: View,
    private val fragment: NewEmployeesFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (clickView.clickEnable()) {
            val tvStartDate = view as TextView

            fragment.hostContext().hideKeyboard()

            fragment.hostContext()?.let { context ->
                if (context is FragmentActivity) {
                    val tag = ChooseDateDialog::class.java.simpleName
                    val oldDialog = context.supportFragmentManager.findFragmentByTag(tag) as? ChooseDateDialog
                    if (oldDialog != null) {
                        // commitNow removes the old dialog before the checks below run, so the new
                        // dialog is not shown while the old one is still attached under the same
                        // tag.
                        context.supportFragmentManager.beginTransaction()
                            .apply {
                                remove(oldDialog)
                            }.commitNow()
                    }

                    // A finishing activity gets no new dialog transaction.
                    if (context.isFinishing || oldDialog?.isAdded == true) {
                        return
                    }

                    context.hideActivityKeyboard()
                    ChooseDateDialog(
                        R.string.employee_management_please_select_entry_time.resString(),
                        fragment.entryDate(),
                        DateSelectHandler(fragment)
                    ).show(context.supportFragmentManager, tag)
                }
            }
        }
    }

}
