/*
 * Adds an ImageView extension that loads a url through loadWithOptions with a placeholder, an
 * error image and optional rounded corners. The radius is converted from dp to px. Rounding is on
 * only when the radius is above 0, so the default 0 gives square corners.
 */
package com.zendenor.utils

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.zendenor.utils.image.core.ImageOptions
import com.zendenor.utils.image.loadWithOptions

/**
 * 图片加载工具
 */
object ImageLoadUtil {

    /**
     * 圆角图片，[radius] 单位 dp
     */
    fun ImageView.loadCornerImage(
        url: Any?,
        radius: Int = 0,
        cornerType: ImageOptions.CornerType = ImageOptions.CornerType.ALL,
        @DrawableRes placeholder: Int = 0,
        @DrawableRes error: Int = placeholder,
    ) = loadWithOptions(url) {
        placeholderResId = placeholder
        // error defaults to placeholder, so passing only a placeholder covers both states.
        errorResId = error
        // A negative radius also turns rounding off.
        isRoundedCorners = radius > 0
        roundSize = com.zendenor.utils.app.dpToPx(radius)
        this.cornerType = cornerType
    }
}
