/*
 * Entry points to the image module. loadImage and loadImageWithCorners are ImageView extensions
 * declared in the companion, so they are reachable only through an import from
 * ImageLoader.Companion or inside with(ImageLoader). load and loadWithOptions take the view as an
 * argument and forward to the module functions. Those functions are renamed on import so they do
 * not clash with these members.
 */
package com.zendenor.utils

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.zendenor.utils.image.core.ImageOptions
import com.zendenor.utils.image.load as loadImageOptions
import com.zendenor.utils.image.loadWithOptions as loadImageWithOptions

/**
 * 图片加载入口
 */
class ImageLoader {
    companion object {

        /**
         * Plain load with a placeholder and an error image only, and no corner options.
         */
        fun ImageView.loadImage(url: Any?, @DrawableRes placeholder: Int = 0, @DrawableRes error: Int = placeholder) =
            loadImageWithOptions(url) {
                placeholderResId = placeholder
                // error defaults to placeholder when not given.
                errorResId = error
            }

        /**
         * 圆角图片，[cornerRadius] 单位 dp
         */
        fun ImageView.loadImageWithCorners(
            url: Any?,
            cornerRadius: Int = 0,
            cornerType: ImageOptions.CornerType = ImageOptions.CornerType.ALL,
            @DrawableRes placeholder: Int = 0,
            @DrawableRes error: Int = placeholder,
        ) = loadImageWithOptions(url) {
            placeholderResId = placeholder
            errorResId = error
            // Same rule as ImageLoadUtil.loadCornerImage: corners are rounded only when
            // cornerRadius is above 0, after converting dp to px.
            isRoundedCorners = cornerRadius > 0
            roundSize = com.zendenor.utils.app.dpToPx(cornerRadius)
            this.cornerType = cornerType
        }

        /**
         * A null block is passed straight through to the module function.
         */
        fun load(imageView: ImageView, url: Any?, block: (ImageOptions.() -> Unit)? = null) =
            imageView.loadImageOptions(url, block)

        fun loadWithOptions(imageView: ImageView, url: Any?, block: (ImageOptions.() -> Unit)? = null) =
            imageView.loadImageWithOptions(url, block)
    }
}
