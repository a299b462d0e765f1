package com.zendenor.utils.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 按下、不可用时半透明的 [ConstraintLayout]
 */
open class AlphaConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var changeAlphaWhenDisable = true

    /**
     * 不可用时是否半透明，默认是
     */
    fun setChangeAlphaWhenDisable(change: Boolean) {
        changeAlphaWhenDisable = change
        if (!change) alpha = 1f
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        AlphaViewHelper.onPressedChanged(this, pressed)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (changeAlphaWhenDisable) AlphaViewHelper.onEnabledChanged(this, enabled)
    }
}
