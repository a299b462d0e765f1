/*
 * Handles a tap that opens the post chooser, which needs an organization to list posts for. With
 * neither a selected org nor an orgId on userEntity, it only shows a toast. Otherwise it replaces
 * any ChoosePostDialog found by tag, as the org listener does. It then opens a dialog for the
 * chosen org with the current selectedPost and reports back through PostSelectedLambda.
 */
package com.zendenor.employee.management.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zendenor.employee.management.R
import com.zendenor.employee.management.dialog.ChoosePostDialog
import com.zendenor.utils.app.ToastUtils2
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.hideKeyboardOf
import com.zendenor.utils.ui.clickEnable

// Clicked listener for opening the post chooser popup
class ChoosePostClickListener(
    private val triggerView: View,
    private val fragment: PersonnelChangesFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (!triggerView.clickEnable()) {
            return
        }
        (v as TextView).run {
            // open the ChoosePostDialog
            fragment.run {
                context.hideKeyboard()
                // if the org not selected yet, prohibit the post choose popup shows
                if (userEntity?.orgId.isNullOrBlank() && selectedOrg == null) {
                    ToastUtils2.showToast(R.string.employee_management_please_select_department_first)
                } else {
                    context?.let { context ->
                        (context as? FragmentActivity)?.let { activity ->
                            val tag = ChoosePostDialog::class.java.simpleName
                            val dialog = activity.supportFragmentManager.findFragmentByTag(tag) as? ChoosePostDialog
                            dialog?.let {
                                activity.supportFragmentManager.beginTransaction()
                                    .remove(it)
                                    .commit()
                            }
                            // This return passes through the inline run and let blocks and ends
                            // onClick.
                            if (activity.isFinishing || dialog?.isAdded == true) {
                                return
                            }
                            // hide keyboard before showing ChoosePostDialog
                            activity.hideKeyboardOf()
                            ChoosePostDialog(
                                if (selectedOrg != null) selectedOrg?.orgId else userEntity?.orgId,
                                selectedPost,
                                PostSelectedLambda(fragment)
                            ).show(
                                activity.supportFragmentManager,
                                tag
                            )
                        }
                    }
                }
            }
        }
    }
}
