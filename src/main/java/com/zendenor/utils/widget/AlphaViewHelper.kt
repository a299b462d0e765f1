package com.zendenor.utils.widget

import android.view.View

/**
 * 按下、不可用时改变透明度
 */
internal object AlphaViewHelper {

    private const val NORMAL_ALPHA = 1f
    private const val PRESSED_ALPHA = 0.5f
    private const val DISABLED_ALPHA = 0.5f

    fun onPressedChanged(target: View, pressed: Boolean) {
        if (!target.isEnabled) return
        target.alpha = if (pressed) PRESSED_ALPHA else NORMAL_ALPHA
    }

    fun onEnabledChanged(target: View, enabled: Boolean) {
        target.alpha = if (enabled) NORMAL_ALPHA else DISABLED_ALPHA
    }
}
