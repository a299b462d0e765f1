/*
 * Dismisses the owning dialog on click, allowing state loss, once clickEnable accepts the target
 * view.
 */
package com.zendenor.employee.management.dialog

import android.view.View
import android.widget.ImageView
import com.zendenor.utils.ui.clickEnable

class CloseClickListener(private val targetView: View, private val dialog: ChooseOrgDialog) :
    View.OnClickListener {
    override fun onClick(v: View) {
        if (!clickEnable(this.targetView)) return//快速点击，直接return
        // The cast throws unless the clicked view is an ImageView.
        v as ImageView
        dialog.dismissAllowingStateLoss()
    }
}
