/*
 * Styles the title bar with a transparent background and no bottom divider.
 */
package com.zendenor.integral.ui

import com.zendenor.integral.R
import com.zendenor.utils.ui.TitleBarBuilder

private object TitleBarInit : Function1<TitleBarBuilder, Unit> {
    override fun invoke(builder: TitleBarBuilder) {
        builder.setTitleBarBgColorRes(R.color.transparent)
        builder.showBottomDivider(false)
    }
}
