/*
 * Click handler that shows search history when clickEnable accepts the constructor's view; the
 * clicked view must be an EditText.
 */
package com.zendenor.supplies.apply.ui

import android.view.View
import android.widget.EditText
import com.zendenor.utils.ui.clickEnable

class SearchEditClickListener(private val view: View, private val aty: SuppliesSearchAty) : View.OnClickListener {
    override fun onClick(v: View) {
        if (clickEnable(view)) {
            v as EditText
            aty.showHistory()
        }
    }
}
