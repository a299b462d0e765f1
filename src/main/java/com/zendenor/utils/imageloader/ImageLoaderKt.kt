package com.zendenor.utils.imageloader

import android.widget.ImageView
import com.zendenor.utils.image.core.ImageOptions
import com.zendenor.utils.image.load as loadImage
import com.zendenor.utils.image.loadWithOptions as loadImageWithOptions

/**
 * 同 [com.zendenor.utils.image.load]
 */
fun ImageView.load(url: Any?, block: (ImageOptions.() -> Unit)? = null) = loadImage(url, block)

/**
 * 同 [com.zendenor.utils.image.loadWithOptions]
 */
fun ImageView.loadWithOptions(url: Any?, block: (ImageOptions.() -> Unit)? = null) = loadImageWithOptions(url, block)
