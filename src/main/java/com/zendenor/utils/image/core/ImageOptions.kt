/*
 * Mutable set of image-load settings that displayImage reads once per load. It covers the model
 * and target view, placeholder, error and fallback images, caching, priority, thumbnail, size,
 * decode format, built-in transformations and listeners. Many members are aliases that write the
 * same backing field, so the last write wins whichever name was used. Resource and drawable
 * defaults are copied from DrawableOptions.DEFAULT when an instance is built, so later changes to
 * DEFAULT affect only options created afterwards. A thumbnailModel takes precedence over the
 * thumbnail ratio, which is used only when it lies strictly between 0 and 1.
 */
package com.zendenor.utils.image.core

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestListener

/**
 * 图片加载的配置，由 [com.zendenor.utils.image.glide.displayImage] 执行
 */
class ImageOptions {

    /**
     * 加载的内容：url、文件、资源 id、Uri、Bitmap 等
     */
    var model: Any? = null

    /**
     * 显示图片的控件
     */
    var view: View? = null

    /**
     * 请求绑定的生命周期宿主(Context、Fragment、View)，为 null 时使用 [view]
     */
    var fallbackModel: Any? = null

    /**
     * An id of 0 means none. A non-null placeholderDrawable is used instead of this id when both
     * are set, and the same rule holds for error and fallback.
     */
    @DrawableRes
    var placeholderResId: Int = DrawableOptions.DEFAULT.placeholderImageRes
    var placeholderDrawable: Drawable? = DrawableOptions.DEFAULT.placeholderImageDrawable

    @DrawableRes
    var errorResId: Int = DrawableOptions.DEFAULT.errorImageRes
    var errorDrawable: Drawable? = DrawableOptions.DEFAULT.errorImageDrawable

    @DrawableRes
    var fallbackResId: Int = DrawableOptions.DEFAULT.fallbackImageRes
    var fallbackDrawable: Drawable? = DrawableOptions.DEFAULT.fallbackImageDrawable

    /**
     * crossFadeEnable matters only while anim is true; with anim false, displayImage calls
     * dontAnimate and skips the cross-fade.
     */
    var crossFadeEnable: Boolean = false
    var skipMemoryCache: Boolean = false
    var anim: Boolean = true
    var diskCacheStrategy: DiskCache = DiskCache.AUTOMATIC
    var priority: LoadPriority = LoadPriority.NORMAL

    /**
     * 缩略图比例 (0,1)
     */
    var thumbnail: Float = 0f

    /**
     * 缩略图内容
     */
    var thumbnailModel: Any? = null

    /**
     * Width and height go to Glide's override in pixels; null keeps Glide's own sizing.
     */
    var overrideSize: OverrideSize? = null

    /**
     * A circle takes precedence over rounded corners: with isCircle true, the corner settings are
     * ignored, and a positive borderSize replaces CircleCrop with the bordered circle.
     */
    var isCircle: Boolean = false
    var isGray: Boolean = false
    var isCenterCrop: Boolean = false
    var isFitCenter: Boolean = false
    /**
     * Only RGB_565 changes decoding; any other value, or null, leaves Glide's default format.
     */
    var format: Bitmap.Config? = null

    /**
     * 圆形图片的边框宽度(px)和颜色
     */
    var borderSize: Int = 0
    /**
     * Read only when isCircle is true and borderSize is above 0.
     */
    var borderColor: Int = 0

    var blur: Boolean = false
    /**
     * Blur first shrinks the bitmap by blurSampling and then blurs it with blurRadius; for
     * example, a 400x400 image with the defaults is blurred at 100x100 with radius 25.
     */
    var blurRadius: Int = 25
    var blurSampling: Int = 4

    /**
     * 圆角，[roundSize] 单位 px
     */
    var isRoundedCorners: Boolean = false
    /**
     * Rounding needs both isRoundedCorners and a roundSize above 0, so processRound = true with
     * roundSize 0 still leaves the corners square.
     */
    var roundSize: Int = 0
    var cornerType: CornerType = CornerType.ALL

    /**
     * Custom transformations run after every built-in one, in list order.
     */
    val transformationList: MutableList<Transformation<Bitmap>> = mutableListOf()

    /**
     * 加载进度：是否完成、百分比、已下载字节、总字节
     */
    var progressListener: ((Boolean, Int, Long, Long) -> Unit)? = null

    /**
     * Stored as a block and applied to a fresh OnImageListener when the request is built.
     */
    var onImageListener: (OnImageListener.() -> Unit)? = null

    // region 属性写法
    var placeholder: Int
        get() = placeholderResId
        /**
         * The JVM name avoids a clash between this setter and setPlaceholder(Int) declared below;
         * setErrorValue does the same for setError.
         */
        @JvmName("setPlaceholderValue") set(value) { placeholderResId = value }
    var error: Int
        get() = errorResId
        @JvmName("setErrorValue") set(value) { errorResId = value }
    var placeholderRes: Int
        get() = placeholderResId
        set(value) { placeholderResId = value }
    var errorRes: Int
        get() = errorResId
        set(value) { errorResId = value }
    var placeHolderResId: Int
        get() = placeholderResId
        set(value) { placeholderResId = value }
    var holder: Int
        get() = placeholderResId
        set(value) { placeholderResId = value }
    var errorHolder: Int
        get() = errorResId
        set(value) { errorResId = value }
    var centerCrop: Boolean
        get() = isCenterCrop
        /**
         * isCenterCrop already compiles its setter to setCenterCrop, so this alias setter needs a
         * different JVM name.
         */
        @JvmName("setCenterCropValue") set(value) { isCenterCrop = value }

    /**
     * 圆角(px)，大于 0 时启用圆角
     */
    var roundRadius: Int
        get() = roundSize
        set(value) { roundRadius(value) }
    /**
     * Like roundRadius, this setter goes through roundRadius(Int), so it also switches rounding on
     * or off.
     */
    var radius: Int
        get() = roundSize
        set(value) { roundRadius(value) }

    /**
     * 是否处理圆角
     */
    var processRound: Boolean
        get() = isRoundedCorners
        set(value) { isRoundedCorners = value }

    fun radius(radius: Int) = roundRadius(radius)

    fun fallback(@DrawableRes resId: Int) {
        fallbackResId = resId
    }

    fun errorImage(@DrawableRes resId: Int) = error(resId)

    /**
     * Uses one resource for both the placeholder and the error image.
     */
    fun defaultError(@DrawableRes resId: Int) {
        placeholderResId = resId
        errorResId = resId
    }

    fun crossFade(enable: Boolean) {
        crossFadeEnable = enable
    }

    /**
     * Glide 的加载结果回调
     */
    var glideListener: RequestListener<Drawable>? = null

    /**
     * Added with addListener after the onImageListener bridge, so both listeners receive results.
     */
    fun callback(listener: RequestListener<Drawable>?) {
        glideListener = listener
    }

    fun setPlaceholder(@DrawableRes resId: Int) = placeholder(resId)

    fun setError(@DrawableRes resId: Int) = error(resId)
    // endregion

    // region DSL
    fun placeholder(@DrawableRes resId: Int) {
        placeholderResId = resId
    }

    fun placeholder(drawable: Drawable?) {
        placeholderDrawable = drawable
    }

    fun error(@DrawableRes resId: Int) {
        errorResId = resId
    }

    fun error(drawable: Drawable?) {
        errorDrawable = drawable
    }

    fun placeholderRes(@DrawableRes resId: Int) = placeholder(resId)

    fun errorRes(@DrawableRes resId: Int) = error(resId)

    fun placeholderResId(@DrawableRes resId: Int) = placeholder(resId)

    fun errorResId(@DrawableRes resId: Int) = error(resId)

    fun roundedCorners(enable: Boolean) {
        isRoundedCorners = enable
    }

    /**
     * For example, 12 enables 12 px corners, while 0 or a negative value disables rounding and is
     * still stored.
     */
    fun roundRadius(radius: Int) {
        isRoundedCorners = radius > 0
        roundSize = radius
    }

    fun cornerRadius(radius: Int) = roundRadius(radius)

    fun circleCrop(enable: Boolean) {
        isCircle = enable
    }

    fun centerCrop(enable: Boolean) {
        isCenterCrop = enable
    }

    /**
     * Replaces any earlier block.
     */
    fun requestListener(listener: OnImageListener.() -> Unit) {
        onImageListener = listener
    }
    // endregion

    /**
     * 圆角的位置
     */
    enum class CornerType {
        ALL, TOP, BOTTOM, LEFT, RIGHT, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT
    }

    /**
     * 磁盘缓存策略
     */
    enum class DiskCache {
        NONE, ALL, RESOURCE, DATA, AUTOMATIC
    }

    /**
     * 加载优先级
     */
    enum class LoadPriority {
        LOW, NORMAL, HIGH, IMMEDIATE
    }

    /**
     * 指定加载尺寸(px)
     */
    data class OverrideSize(val width: Int, val height: Int)

    /**
     * 占位图、错误图、空内容图，0 或 null 表示不设置
     */
    class DrawableOptions(
        @DrawableRes var placeholderImageRes: Int = 0,
        var placeholderImageDrawable: Drawable? = null,
        @DrawableRes var errorImageRes: Int = 0,
        var errorImageDrawable: Drawable? = null,
        @DrawableRes var fallbackImageRes: Int = 0,
        var fallbackImageDrawable: Drawable? = null,
    ) {
        /**
         * Shared and mutable: every new ImageOptions copies its fields, so writes to them apply to
         * all options created afterwards.
         */
        companion object {
            /**
             * 全局默认值
             */
            @JvmField
            val DEFAULT = DrawableOptions()
        }
    }
}
