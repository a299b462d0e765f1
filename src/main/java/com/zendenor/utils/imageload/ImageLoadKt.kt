package com.zendenor.utils.imageload

import android.widget.ImageView
import com.zendenor.utils.image.core.ImageOptions
import com.zendenor.utils.image.loadWithOptions as loadImageWithOptions

/**
 * 同 [com.zendenor.utils.image.loadWithOptions]
 */
fun ImageView.loadWithOptions(url: Any?, block: (ImageOptions.() -> Unit)? = null) = loadImageWithOptions(url, block)
