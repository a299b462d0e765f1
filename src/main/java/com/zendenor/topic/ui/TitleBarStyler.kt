/*
 * Gives a title bar a fixed background color and hides its transparent left and right controls.
 */
package com.zendenor.topic.ui

import com.zendenor.topic.R
import com.zendenor.utils.ui.TitleBarBuilder

object TitleBarStyler {
    fun styleTitleBar(titleBar: TitleBarBuilder) {
        titleBar.setBackgroundColor(R.color.c11)
        // This one resource is used for both the left color and the right button background.
        val transparent = R.color.transparent
        titleBar.setLeftColor(transparent)
        titleBar.setRightButtonBackground(transparent)
        titleBar.setLeftVisible(false)
        titleBar.setRightVisible(false)
    }
}
