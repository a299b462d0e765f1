/*
 * Crops a bitmap to a circle with Glide's circle crop, then strokes a ring of the given width and
 * color just inside its edge. Equality and the disk cache key both cover width and color, so
 * instances with different borders get separate cache entries.
 */
package com.zendenor.utils.image.glide.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * 圆形图片并画一圈边框
 * @param borderWidth 边框宽度(px)
 * @param borderColor 边框颜色
 */
class CircleBorderTransformation(
    private val borderWidth: Int,
    private val borderColor: Int,
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = borderWidth.toFloat()
            color = borderColor
        }
        // The stroke is centered on its path, so the path radius is pulled in by half the width.
        // For a 200 px circle with borderWidth 10, radius 100 becomes 95 and the ring covers 90 to
        // 100, staying inside the bitmap.
        val radius = minOf(circle.width, circle.height) / 2f
        Canvas(circle).drawCircle(circle.width / 2f, circle.height / 2f, radius - borderWidth / 2f, paint)
        return circle
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$borderWidth$borderColor".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is CircleBorderTransformation && other.borderWidth == borderWidth && other.borderColor == borderColor

    override fun hashCode(): Int = ID.hashCode() + borderWidth * 1000 + borderColor

    private companion object {
        const val ID = "com.zendenor.utils.image.glide.transform.CircleBorderTransformation"
    }
}
