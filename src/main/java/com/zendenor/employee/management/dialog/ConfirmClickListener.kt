/*
 * Passes the dialog's current selectOrg to its selectorAction, then dismisses the dialog, allowing
 * state loss.
 */
package com.zendenor.employee.management.dialog

import android.view.View
import android.widget.TextView
import com.zendenor.utils.ui.clickEnable

class ConfirmClickListener(private val targetView: View, private val dialog: ChooseOrgDialog) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (!clickEnable(this.targetView)) return//快速点击，直接return
        // The cast throws unless the clicked view is a TextView.
        v as TextView
        dialog.selectorAction(dialog.selectOrg)
        dialog.dismissAllowingStateLoss()
    }
}
