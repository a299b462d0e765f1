/*
 * Wrapper that adapts a plain (ImageOptions) -> Unit callback to the receiver block of
 * loadWithOptions; a null callback loads with default options.
 */
package com.zendenor.utils.image

import android.widget.ImageView
import com.zendenor.utils.image.core.ImageOptions

/**
 * 图片加载工具
 */
object PictureUtils {

    /**
     * 加载 [url] 到 [imageView]，[options] 配置加载参数
     */
    fun load(imageView: ImageView, url: Any?, options: ((ImageOptions) -> Unit)? = null) {
        imageView.loadWithOptions(url) { options?.invoke(this) }
    }
}
