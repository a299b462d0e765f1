package com.zendenor.utils.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 按下、不可用时半透明的 [AppCompatTextView]
 */
open class AlphaTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle,
) : AppCompatTextView(context, attrs, defStyleAttr) {

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        AlphaViewHelper.onPressedChanged(this, pressed)
    }

    /**
     * 不可用时是否变半透明，为 false 时不可用也保持不透明
     */
    var isChangeAlphaWhenDisable: Boolean = true

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        if (isChangeAlphaWhenDisable) AlphaViewHelper.onEnabledChanged(this, enabled) else alpha = 1f
    }
}
