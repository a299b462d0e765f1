/*
 * Opens ChooseOrgDialog so the user can pick a department for the new-employee form. After the
 * clickEnable gate and hiding the keyboard, it works only on a FragmentActivity host, seeds the
 * dialog with the current selectedOrg() and routes the result through OrgSelectHandler(fragment).
 */
package com.zendenor.employee.management.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zendenor.employee.management.dialog.ChooseOrgDialog
import com.zendenor.utils.app.hideActivityKeyboard
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.ui.clickEnable

class OrgDialogClickListener(
    private val clickView: View,
    private val fragment: NewEmployeesFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (clickView.clickEnable()) {
            val tvOrg = view as TextView

            fragment.hostContext().hideKeyboard()

            fragment.hostContext()?.let { context ->
                if (context is FragmentActivity) {
                    val tag = ChooseOrgDialog::class.java.simpleName
                    val oldDialog = context.supportFragmentManager.findFragmentByTag(tag) as? ChooseOrgDialog
                    // Here the removal uses commit(), which only schedules it; the old dialog
                    // still reports isAdded, so a click while one is attached removes it and
                    // returns without showing a new dialog.
                    if (oldDialog != null) {
                        context.supportFragmentManager.beginTransaction()
                            .apply {
                                remove(oldDialog)
                            }.commit()
                    }

                    if (context.isFinishing || oldDialog?.isAdded == true) {
                        return
                    }

                    context.hideActivityKeyboard()

                    ChooseOrgDialog(
                        fragment.selectedOrg(),
                        OrgSelectHandler(fragment)
                    ).show(context.supportFragmentManager, tag)

                }
            }
        }
    }

}
