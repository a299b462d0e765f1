package com.zendenor.utils.loader

import android.widget.ImageView
import com.zendenor.utils.image.core.ImageOptions
import com.zendenor.utils.image.load as loadImage

/**
 * 同 [com.zendenor.utils.image.load]
 */
fun ImageView.load(url: Any?, block: (ImageOptions.() -> Unit)? = null) = loadImage(url, block)
