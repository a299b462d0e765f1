/*
 * Uses one mipmap drawable as both the loading placeholder and the error image for an
 * ImageOptions.
 */
package com.zendenor.topic.adapter

import com.zendenor.topic.R
import com.zendenor.utils.image.core.ImageOptions

internal object ErrorHolderOptions {
    fun applyErrorHolder(options: ImageOptions) {
        options.placeholder(R.mipmap.ic_error_holder)
        options.error(R.mipmap.ic_error_holder)
    }
}
