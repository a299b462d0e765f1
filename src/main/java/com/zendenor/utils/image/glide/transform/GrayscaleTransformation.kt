/*
 * Draws a bitmap through a zero-saturation color matrix into a pooled bitmap of the same size and
 * config, which gives a black-and-white copy. The requested output size is not used. Every
 * instance is equal to every other and all share one cache key, since the filter takes no
 * parameters.
 */
package com.zendenor.utils.image.glide.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * 黑白图片
 */
class GrayscaleTransformation : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val width = toTransform.width
        val height = toTransform.height
        // A bitmap's config can be null, so ARGB_8888 is used in that case to obtain a pool
        // bitmap.
        val config = toTransform.config ?: Bitmap.Config.ARGB_8888
        val bitmap = pool.get(width, height, config)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
        Canvas(bitmap).drawBitmap(toTransform, 0f, 0f, paint)
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is GrayscaleTransformation

    override fun hashCode(): Int = ID.hashCode()

    private companion object {
        const val ID = "com.zendenor.utils.image.glide.transform.GrayscaleTransformation"
    }
}
