/*
 * Click listener that submits the order form on CreateOrderAty, but only while
 * targetView.clickEnable() reports true.
 */
package com.zendenor.work.order.ui

import android.view.View
import com.zendenor.utils.ui.clickEnable
import com.zendenor.utils.widget.AlphaTextView

class SafeClickListener(
    private val targetView: View,
    private val aty: CreateOrderAty
) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // This checks targetView rather than the clicked view, so one view can gate another view's
        // clicks.
        if (targetView.clickEnable()) {
            (view as AlphaTextView).apply { CreateOrderAty.submit(aty) }
        }
    }
}
