package com.zendenor.base.work.order.ui

import android.view.View
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.widget.AlphaTextView

class SafeClickListener(
    private val view: View,
    private val aty: WorkOrderListAty
) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Gates on the constructor's view, not the clicked v. The cast below throws if v is null
        // or another type.
        if (view.clickEnable()) {
            // The clicked view is expected to be the title bar's AlphaTextView
            v as AlphaTextView
            WorkOrderListAty.showFilter(aty)
        }
    }
}
