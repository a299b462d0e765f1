/*
 * An image view whose starting selected state comes from the is_selected XML attribute, and false
 * when it is not set.
 */
package com.zendenor.utils.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.zendenor.utils.R

open class BaseSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        context.obtainStyledAttributes(attrs, R.styleable.BaseSelectView).apply {
            isSelected = getBoolean(R.styleable.BaseSelectView_is_selected, false)
            // Frees the typed array after the single read.
            recycle()
        }
    }
}
