/*
 * Supplies the title bar with the activity's own center title view; the host and builder arguments
 * go unused.
 */
package com.zendenor.supplies.apply.ui

import androidx.fragment.app.FragmentActivity
import cn.zenbevel.round.view.widget.ClaRoundTextView
import com.zendenor.utils.ui.TitleBarBuilder

class TitleViewProvider(private val aty: SuppliesListAty) : (FragmentActivity, TitleBarBuilder) -> ClaRoundTextView {
    override fun invoke(host: FragmentActivity, builder: TitleBarBuilder): ClaRoundTextView {
        return aty.accessCenterTitleView()
    }
}
