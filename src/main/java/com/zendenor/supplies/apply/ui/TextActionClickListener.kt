/*
 * Click handler that submits the search when clickEnable accepts the constructor's view; the
 * clicked view must be a TextView.
 */
package com.zendenor.supplies.apply.ui

import android.view.View
import android.widget.TextView
import com.zendenor.utils.ui.clickEnable

class TextActionClickListener(private val view: View, private val aty: SuppliesSearchAty) : View.OnClickListener {
    override fun onClick(v: View) {
        if (clickEnable(view)) {
            v as TextView
            aty.submitSearch()
        }
    }
}
