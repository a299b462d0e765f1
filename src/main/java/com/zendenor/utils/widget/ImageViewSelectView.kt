package com.zendenor.utils.widget

import android.content.Context
import android.util.AttributeSet

/**
 * 有selectView的
 */
class ImageViewSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) :
    BaseSelectView(context, attrs, defStyleAttr)
