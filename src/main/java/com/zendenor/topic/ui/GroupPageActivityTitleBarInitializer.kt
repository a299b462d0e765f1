/*
 * Styles the group page title bar with background color c11, and makes both side buttons
 * transparent and hidden.
 */
package com.zendenor.topic.ui

import com.zendenor.topic.R
import com.zendenor.utils.ui.TitleBarBuilder

object GroupPageActivityTitleBarInitializer {
    fun configureTitleBar(titleBar: TitleBarBuilder) {
        titleBar.setBackgroundColor(R.color.c11)
        // The left and right buttons share one transparent color, and both are then hidden.
        val transparent = R.color.transparent
        titleBar.setLeftButtonBackground(transparent)
        titleBar.setRightButtonBackground(transparent)
        titleBar.setLeftVisible(false)
        titleBar.setRightVisible(false)
    }
}
