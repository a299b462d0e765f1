/*
 * Forwards a click to NewEmployeesFragment.clearSelection(), gated by clickView.clickEnable(); the
 * gate reads the listener's own clickView, not the view that was clicked.
 */
package com.zendenor.employee.management.ui.fragment

import android.view.View
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.widget.AlphaTextView

class ClearClickListener(
    private val clickView: View,
    private val fragment: NewEmployeesFragment
) : View.OnClickListener {
    override fun onClick(view: View) {
        if (clickView.clickEnable()) {
            val btnClear = view as AlphaTextView
            fragment.clearSelection()
        }
    }
}
