/*
 * Reads the search text through rootView's EditTextSearch, not through the fragment. It then
 * stores that text as the keyword, hides the soft input and refreshes, in that order.
 */
package com.zendenor.base.work.order.ui.fragment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zendenor.base.work.order.R
import com.zendenor.utils.ui.clickEnable

/**
 * Takes the keyword from the search field, hides the soft input and refreshes the list.
 */
class SearchClickListener(
    private val triggerView: View,
    private val fragment: WorkOrderListFragment,
    private val rootView: View
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Clicks that clickEnable() rejects do nothing.
        if (triggerView.clickEnable()) {
            (v as TextView).apply {
                val text = rootView.findViewById<EditText>(R.id.EditTextSearch).text.toString()
                fragment.setKeyword(text)
                fragment.hideSoftInput()
                fragment.refresh()
            }
        }
    }
}
