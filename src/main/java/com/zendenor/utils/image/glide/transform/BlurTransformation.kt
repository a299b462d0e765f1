/*
 * Glide bitmap transformation that downsamples the source into a pooled bitmap and blurs it in
 * place with a stack blur, a fast approximation of a Gaussian blur. The result keeps the reduced
 * size given by the sampling factor. Radius and sampling are the only state, and they feed the
 * disk cache key, equals and hashCode alike, so Glide treats two instances with the same values as
 * the same transform.
 */
package com.zendenor.utils.image.glide.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * 高斯模糊效果(先按 [sampling] 缩小，再做半径为 [radius] 的堆栈模糊)
 */
class BlurTransformation(
    context: Context,
    private val radius: Int = 25,
    private val sampling: Int = 4,
) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Sampling below 1 is treated as 1, and each side keeps at least 1 pixel; for example,
        // 1080x720 with sampling 4 gives 270x180.
        val sample = max(1, sampling)
        val width = max(1, toTransform.width / sample)
        val height = max(1, toTransform.height / sample)
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Scaling the canvas by 1/sample makes the full-size source fill the small bitmap, and
        // bitmap filtering smooths the shrink.
        canvas.scale(1f / sample, 1f / sample)
        canvas.drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))
        // Blurring after downsampling widens the visible blur: radius 25 at sampling 4 reaches
        // about 100 pixels of the original.
        stackBlur(bitmap, radius)
        return bitmap
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // CHARSET comes from Glide's Key. Different radius or sampling values give a different
        // key, so cached blurred results are not reused across settings.
        messageDigest.update("$ID$radius$sampling".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is BlurTransformation && other.radius == radius && other.sampling == sampling

    /**
     * For example, radius 25 and sampling 4 add 25000 + 40 to the ID hash.
     */
    override fun hashCode(): Int = ID.hashCode() + radius * 1000 + sampling * 10

    private companion object {
        const val ID = "com.zendenor.utils.image.glide.transform.BlurTransformation"

        /**
         * 堆栈模糊，直接修改 [bitmap] 的像素
         */
        fun stackBlur(bitmap: Bitmap, radius: Int) {
            // A radius below 1 leaves the bitmap untouched.
            if (radius < 1) return
            val w = bitmap.width
            val h = bitmap.height
            // Needs four int arrays of w*h: the pixels, plus separate red, green and blue buffers
            // for the horizontal pass.
            val pix = IntArray(w * h)
            bitmap.getPixels(pix, 0, w, 0, 0, w, h)
            val wm = w - 1
            val hm = h - 1
            val wh = w * h
            // div is the window width; radius 25 covers 51 pixels.
            val div = radius + radius + 1
            val r = IntArray(wh)
            val g = IntArray(wh)
            val b = IntArray(wh)
            var rsum: Int
            var gsum: Int
            var bsum: Int
            var p: Int
            var yp: Int
            var yi: Int
            val vmin = IntArray(max(w, h))
            // Weights rise from 1 at the window edges to radius+1 in the middle and sum to
            // (radius+1)^2, for example 676 for radius 25. dv maps every possible weighted sum, up
            // to 255 times that total, to the weighted mean with one lookup.
            var divsum = (div + 1) shr 1
            divsum *= divsum
            val dv = IntArray(256 * divsum) { it / divsum }
            var yw = 0
            yi = 0
            // Circular buffer of the colours currently in the window. The out sums hold the left
            // half including the centre, and the in sums hold the right half.
            val stack = Array(div) { IntArray(3) }
            var stackpointer: Int
            var stackstart: Int
            var sir: IntArray
            var rbs: Int
            val r1 = radius + 1
            var routsum: Int
            var goutsum: Int
            var boutsum: Int
            var rinsum: Int
            var ginsum: Int
            var binsum: Int
            // The first pass runs along each row and writes the blurred channels into r, g and b;
            // the second pass runs down each column of those arrays.
            for (y in 0 until h) {
                bsum = 0; gsum = 0; rsum = 0; boutsum = 0; goutsum = 0; routsum = 0; binsum = 0; ginsum = 0; rinsum = 0
                for (i in -radius..radius) {
                    // Indices are clamped to the row, so pixels past an edge repeat the edge
                    // pixel.
                    p = pix[yi + min(wm, max(i, 0))]
                    sir = stack[i + radius]
                    sir[0] = p and 0xff0000 shr 16
                    sir[1] = p and 0x00ff00 shr 8
                    sir[2] = p and 0x0000ff
                    rbs = r1 - abs(i)
                    rsum += sir[0] * rbs
                    gsum += sir[1] * rbs
                    bsum += sir[2] * rbs
                    if (i > 0) {
                        rinsum += sir[0]; ginsum += sir[1]; binsum += sir[2]
                    } else {
                        routsum += sir[0]; goutsum += sir[1]; boutsum += sir[2]
                    }
                }
                stackpointer = radius
                for (x in 0 until w) {
                    r[yi] = dv[rsum]; g[yi] = dv[gsum]; b[yi] = dv[bsum]
                    // To slide one step, the window loses one weight of its outgoing half, and the
                    // oldest stack entry is replaced by the pixel entering at x + radius + 1. The
                    // entering half then grows by that pixel, so each pixel costs a constant
                    // number of operations whatever the radius.
                    rsum -= routsum; gsum -= goutsum; bsum -= boutsum
                    stackstart = stackpointer - radius + div
                    sir = stack[stackstart % div]
                    routsum -= sir[0]; goutsum -= sir[1]; boutsum -= sir[2]
                    // The clamped right-edge index is the same for every row, so it is computed on
                    // the first row and reused.
                    if (y == 0) vmin[x] = min(x + radius + 1, wm)
                    p = pix[yw + vmin[x]]
                    sir[0] = p and 0xff0000 shr 16
                    sir[1] = p and 0x00ff00 shr 8
                    sir[2] = p and 0x0000ff
                    rinsum += sir[0]; ginsum += sir[1]; binsum += sir[2]
                    rsum += rinsum; gsum += ginsum; bsum += binsum
                    stackpointer = (stackpointer + 1) % div
                    sir = stack[stackpointer % div]
                    routsum += sir[0]; goutsum += sir[1]; boutsum += sir[2]
                    rinsum -= sir[0]; ginsum -= sir[1]; binsum -= sir[2]
                    yi++
                }
                yw += w
            }
            for (x in 0 until w) {
                bsum = 0; gsum = 0; rsum = 0; boutsum = 0; goutsum = 0; routsum = 0; binsum = 0; ginsum = 0; rinsum = 0
                // Starts radius rows above the top, and max(0, yp) clamps those rows to the first
                // one.
                yp = -radius * w
                for (i in -radius..radius) {
                    yi = max(0, yp) + x
                    sir = stack[i + radius]
                    sir[0] = r[yi]; sir[1] = g[yi]; sir[2] = b[yi]
                    rbs = r1 - abs(i)
                    rsum += r[yi] * rbs
                    gsum += g[yi] * rbs
                    bsum += b[yi] * rbs
                    if (i > 0) {
                        rinsum += sir[0]; ginsum += sir[1]; binsum += sir[2]
                    } else {
                        routsum += sir[0]; goutsum += sir[1]; boutsum += sir[2]
                    }
                    // Stops advancing at the last row, so windows taller than the image repeat the
                    // bottom row.
                    if (i < hm) yp += w
                }
                yi = x
                stackpointer = radius
                for (y in 0 until h) {
                    // Keeps the original alpha and replaces only red, green and blue.
                    pix[yi] = (-0x1000000 and pix[yi]) or (dv[rsum] shl 16) or (dv[gsum] shl 8) or dv[bsum]
                    rsum -= routsum; gsum -= goutsum; bsum -= boutsum
                    stackstart = stackpointer - radius + div
                    sir = stack[stackstart % div]
                    routsum -= sir[0]; goutsum -= sir[1]; boutsum -= sir[2]
                    // Here vmin stores row offsets already multiplied by w, reused across all
                    // columns.
                    if (x == 0) vmin[y] = min(y + r1, hm) * w
                    p = x + vmin[y]
                    sir[0] = r[p]; sir[1] = g[p]; sir[2] = b[p]
                    rinsum += sir[0]; ginsum += sir[1]; binsum += sir[2]
                    rsum += rinsum; gsum += ginsum; bsum += binsum
                    stackpointer = (stackpointer + 1) % div
                    sir = stack[stackpointer]
                    routsum += sir[0]; goutsum += sir[1]; boutsum += sir[2]
                    rinsum -= sir[0]; ginsum -= sir[1]; binsum -= sir[2]
                    yi += w
                }
            }
            // Writes the blurred pixels back into the same bitmap, which transform returns.
            bitmap.setPixels(pix, 0, w, 0, 0, w, h)
        }
    }
}
