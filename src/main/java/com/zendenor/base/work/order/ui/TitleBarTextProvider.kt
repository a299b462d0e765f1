/*
 * Supplies a title-bar AlphaTextView taken from WorkOrderListAty.getTitleView for the stored
 * activity.
 */
package com.zendenor.base.work.order.ui

import androidx.fragment.app.FragmentActivity
import com.zendenor.utils.ui.TitleBarBuilder
import com.zendenor.utils.widget.AlphaTextView

internal class TitleBarTextProvider(
    private val aty: WorkOrderListAty
) : (FragmentActivity, TitleBarBuilder) -> AlphaTextView {
    /**
     * Both passed arguments are ignored; only the stored aty decides the result.
     */
    override fun invoke(activity: FragmentActivity, builder: TitleBarBuilder): AlphaTextView {
        return WorkOrderListAty.getTitleView(aty)
    }
}
