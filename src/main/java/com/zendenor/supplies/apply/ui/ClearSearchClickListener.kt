/*
 * Click handler that empties the search field and then shows history; clickEnable checks the
 * constructor's view, not the clicked one.
 */
package com.zendenor.supplies.apply.ui

import android.view.View
import android.widget.ImageView
import com.zendenor.utils.ui.clickEnable

class ClearSearchClickListener(private val view: View, private val aty: SuppliesSearchAty) : View.OnClickListener {
    override fun onClick(v: View) {
        if (clickEnable(view)) {
            v as ImageView
            aty.searchEdit.setText("")
            aty.showHistory()
        }
    }
}
