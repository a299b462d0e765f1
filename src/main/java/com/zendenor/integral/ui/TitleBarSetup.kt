/*
 * Sets the title bar's title to the text the detail activity supplies.
 */
package com.zendenor.integral.ui

import com.zendenor.utils.ui.TitleBarBuilder

internal class TitleBarSetup(private val aty: GoodsDetailAty) : Function1<TitleBarBuilder, Unit> {
    override fun invoke(builder: TitleBarBuilder) {
        builder.setTitle(aty.titleText())
    }
}
