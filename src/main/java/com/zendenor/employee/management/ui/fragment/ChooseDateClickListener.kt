/*
 * Opens a date-picker dialog on click and writes the picked date back into ResignHandleFragment,
 * both its selectTime field and the text of its selectTimeView. Any dialog already registered
 * under the dialog's class-name tag is removed first, so this listener shows at most one at a
 * time.
 */
package com.zendenor.employee.management.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.zendenor.base.utils.DateUtils
import com.zendenor.employee.management.R
import com.zendenor.employee.management.dialog.ChooseDateDialog
import com.zendenor.utils.app.getResString
import com.zendenor.utils.app.hideKeyboard
import com.zendenor.utils.ui.clickEnable

class ChooseDateClickListener(
    private val clickedView: View,
    private val fragment: ResignHandleFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (clickedView.clickEnable()) {
            @Suppress("UNUSED_VARIABLE")
            val textView = view as TextView
            hideKeyboard(fragment.ctx)
            fragment.ctx?.let { ctx ->
                if (ctx is FragmentActivity) {
                    var dialog: ChooseDateDialog? =
                        ctx.supportFragmentManager.findFragmentByTag(ChooseDateDialog::class.java.simpleName) as? ChooseDateDialog
                    // Drop a stale dialog left in the fragment manager before showing a new one
                    dialog?.let {
                        ctx.supportFragmentManager.beginTransaction().apply {
                            remove(it)
                            // Runs the removal at once, so the tag is free before show() adds the
                            // new dialog, and does not throw once state is saved.
                            commitNowAllowingStateLoss()
                        }
                    }
                    if (!ctx.isFinishing && dialog?.isAdded != true) {
                        hideKeyboard(ctx)
                        dialog = ChooseDateDialog(
                            title = getResString(R.string.employee_management_please_select_out_time),
                            historyDate = fragment.selectTime
                        ) {
                            // The stored value is passed back as historyDate on the next click, so
                            // the dialog reopens at the last pick.
                            fragment.selectTime = it
                            fragment.selectTimeView.text = DateUtils.format(it, "yyyy-MM-dd")
                        }
                        dialog.show(ctx.supportFragmentManager, ChooseDateDialog::class.java.simpleName)
                    }
                }
            }
        }
    }
}
