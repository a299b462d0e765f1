/*
 * Opens ChoosePostDialog for picking a post under the selected department. The click needs
 * clickView.clickEnable(), a selected org (otherwise a toast asks for the department first) and a
 * FragmentActivity host; the dialog receives the org id, the current post and
 * PostSelectHandler(fragment), which carries the choice back to the fragment.
 */
package com.zendenor.employee.management.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zendenor.employee.management.R
import com.zendenor.employee.management.dialog.ChoosePostDialog
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.hideActivityKeyboard
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.ui.clickEnable

class PostDialogClickListener(
    private val clickView: View,
    private val fragment: NewEmployeesFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (clickView.clickEnable()) {
            val tvPost = view as TextView

            fragment.hostContext().hideKeyboard()

            // The org check comes before the host check, so the toast shows even when the host is
            // not a FragmentActivity.
            val orgEntity = fragment.selectedOrg()
            if (orgEntity == null) {
                ToastUtils2.showToastRes(R.string.employee_management_please_select_department_first)
                return
            }

            fragment.hostContext()?.let { context ->
                if (context is FragmentActivity) {

                    val tag = ChoosePostDialog::class.java.simpleName
                    val oldDialog = context.supportFragmentManager.findFragmentByTag(tag) as? ChoosePostDialog
                    // As in the org listener, commit() is asynchronous: an attached old dialog is
                    // still added at the check below, so that click only closes it.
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

                    val post = fragment.selectedPost()
                    // orgId is read again through selectedOrg(); post passes the fragment's
                    // current post selection to the dialog.
                    ChoosePostDialog(
                        fragment.selectedOrg()?.orgId,
                        post,
                        PostSelectHandler(fragment)
                    ).show(context.supportFragmentManager, tag)
                }
            }
        }
    }

}
