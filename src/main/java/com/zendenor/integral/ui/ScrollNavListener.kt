/*
 * Switches the status bar icon according to a scroll change flag.
 */
package com.zendenor.integral.ui

import com.zendenor.integral.R
import com.zendenor.utils.ui.svgDrawable
import com.zendenor.utils.widget.StatusBarConfig

private class ScrollNavListener(private val statusBar: StatusBarConfig, private val aty: GoodsDetailAty) :
    Function3<Boolean, Float, String, Unit> {
    override fun invoke(change: Boolean, process: Float, alpha: String) {
        // True shows the tinted SVG navigation icon, false the back mipmap; process and alpha are
        // ignored.
        if (change) statusBar.setIcon(aty.svgDrawable(R.drawable.svg_navigation, R.color.c12)) else statusBar.setIconRes(R.mipmap.base_ic_back)
    }
}
