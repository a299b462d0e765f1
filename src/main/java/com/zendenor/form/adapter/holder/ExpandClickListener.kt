/*
 * Shows the field's full value in an order dialog when the shortened text is tapped, and wires the
 * dialog's close button to dismiss it.
 */
package com.zendenor.form.adapter.holder

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.zendenor.base.entity.FormField
import com.zendenor.form.widget.HbOrderDialog

class ExpandClickListener(
    private val field: FormField,
    private val delegate: YellowTextDelegate
) : View.OnClickListener {
    override fun onClick(v: View) {
        val customDialog = field.fieldValue?.let { HbOrderDialog.newInstance(it) }
        customDialog?.setDialogListener(DialogCloseListener(customDialog))
        // The delegate's context must be a FragmentActivity, or this cast throws.
        val fragmentManager = (delegate.context as FragmentActivity).supportFragmentManager
        customDialog?.show(fragmentManager, "customDialog")
    }
}
