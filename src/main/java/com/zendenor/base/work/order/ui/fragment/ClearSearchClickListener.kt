/*
 * When a click is allowed by triggerView.clickEnable(), this listener copies the owner's search
 * field text into its keyword and refreshes the list.
 */
package com.zendenor.base.work.order.ui.fragment

import android.view.View
import android.widget.TextView
import com.zendenor.utils.ui.clickEnable

class ClearSearchClickListener(
    private val triggerView: View,
    private val owner: WorkOrderListFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Clicks refused by clickEnable() do nothing.
        if (triggerView.clickEnable()) {
            (v as TextView).apply {
                owner.setKeyword(owner.searchEditText().text.toString())
                owner.refresh()
            }
        }
    }
}
