/*
 * Handles a tap that opens the organization chooser. It looks up any ChooseOrgDialog registered
 * under the class-name tag and queues its removal. Otherwise it shows a new dialog seeded with the
 * fragment's selectedOrg, and the choice comes back through OrgSelectedLambda into the same
 * PersonnelChangesFragment.
 */
package com.zendenor.employee.management.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zendenor.employee.management.dialog.ChooseOrgDialog
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.app.hideKeyboardOf
import com.zendenor.utils.ui.clickEnable

// Clicked listener for opening the org chooser popup
class ChooseOrgClickListener(
    private val triggerView: View,
    private val fragment: PersonnelChangesFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        // A false clickEnable result drops the tap before any other step runs.
        if (!triggerView.clickEnable()) {
            return
        }
        (v as TextView).run {
            fragment.run {
                context.hideKeyboard()
                context?.let { context ->
                    (context as? FragmentActivity)?.let { activity ->
                        val tag = ChooseOrgDialog::class.java.simpleName
                        // The simple class name is the tag for both this lookup and the later show
                        // call, so they share one key.
                        val dialog = activity.supportFragmentManager.findFragmentByTag(tag) as? ChooseOrgDialog
                        dialog?.let {
                            activity.supportFragmentManager.beginTransaction()
                                .remove(it)
                                .commit()
                        }
                        // run and let are inline, so this return exits onClick itself. A dialog
                        // that still reports isAdded after its removal was queued stops a second
                        // one from being shown.
                        if (activity.isFinishing || dialog?.isAdded == true) {
                            return
                        }
                        // hide keyboard before showing ChooseOrgDialog
                        activity.hideKeyboardOf()
                        ChooseOrgDialog(
                            selectedOrg,
                            OrgSelectedLambda(fragment)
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
