/*
 * Click listener that triggers the activity's search once clickEnable allows it.
 */
package com.zendenor.supplies.apply.ui

import android.view.View
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.utils.ui.clickEnable

class RoundTextClickListener(private val clickedView: View, private val aty: SuppliesListAty) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // The check uses the clickedView given at construction, not the view delivered to onClick.
        if (!clickEnable(clickedView)) {
            return
        }
        val textView = view as ClaRoundTextView
        aty.accessSearch()
    }
}
