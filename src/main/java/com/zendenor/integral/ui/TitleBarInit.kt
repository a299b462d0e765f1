package com.zendenor.integral.ui

import com.zendenor.integral.R
import com.zendenor.utils.ui.TitleBarBuilder

private object TitleBarInit : Function1<TitleBarBuilder, Unit> {
    override fun invoke(initTitleBar: TitleBarBuilder) {
        // Transparent background with no bottom divider on the title bar.
        initTitleBar.setTitleBarBgColorRes(R.color.transparent)
        initTitleBar.showBottomDivider(false)
    }
}
