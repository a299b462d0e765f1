/*
 * Extension helpers that turn a few loose arguments into an ImageOptions and hand it to
 * displayImage. Most of them only rename or reorder the placeholder, error, radius and corner
 * arguments before calling the private loadWith. loadObjectWithRoundedCorners uses corner only
 * when isRoundedCorners is true. loadRoundedImage converts its radius from dp with dpToPx, while
 * the other radius arguments are pixels. The extension loadWithOptions carries a JVM name because
 * it and the two-argument loadWithOptions(imageView, …) would compile to the same JVM signature.
 */
package com.zendenor.utils.image

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.zendenor.utils.image.core.ImageOptions
import com.zendenor.utils.image.core.ImageOptions.CornerType
import com.zendenor.utils.image.glide.displayImage

/**
 * 常用的图片加载方式，最终都按 [ImageOptions] 加载
 */

/**
 * 用 [block] 配置后加载 [url]
 */
@JvmName("loadWithOptionsExt")
fun ImageView.loadWithOptions(url: Any?, block: (ImageOptions.() -> Unit)? = null) {
    // model and view are set before block runs, so block can still replace either one.
    ImageOptions().apply {
        model = url
        view = this@loadWithOptions
        block?.invoke(this)
    }.let(::displayImage)
}

/**
 * 加载到 [imageView]
 */
fun loadWithOptions(imageView: ImageView, url: Any?, block: (ImageOptions.() -> Unit)? = null) =
    imageView.loadWithOptions(url, block)

/**
 * Always writes both resource ids, so a 0 here replaces any id from DrawableOptions.DEFAULT,
 * although default drawables set there still apply. A positive radius turns rounding on with that
 * many pixels, and 0 leaves the image square.
 */
private fun ImageView.loadWith(
    url: Any?,
    @DrawableRes placeholder: Int = 0,
    @DrawableRes error: Int = placeholder,
    radius: Int = 0,
    cornerType: CornerType = CornerType.ALL,
    centerCrop: Boolean = false,
    crossFade: Boolean = false,
) = loadWithOptions(url) {
    placeholderResId = placeholder
    errorResId = error
    isRoundedCorners = radius > 0
    roundSize = radius
    this.cornerType = cornerType
    isCenterCrop = centerCrop
    crossFadeEnable = crossFade
}

/**
 * The placeholder and failed loads both show placeHolder; fallback is Glide's image for a null
 * model, so a null url shows fallback instead.
 */
fun ImageView.loadAdBackground(url: String?, @DrawableRes placeHolder: Int = 0, @DrawableRes fallback: Int = placeHolder) =
    loadWithOptions(url) {
        placeholderResId = placeHolder
        errorResId = placeHolder
        fallbackResId = fallback
    }

/**
 * No placeholder and no error image: both ids become 0, and displayImage skips ids of 0.
 */
fun ImageView.loadAdImage(url: String?) = loadWith(url)

fun ImageView.loadPlainImage(url: String?) = loadWith(url)

fun ImageView.loadBackground(url: String?, @DrawableRes placeholderId: Int = 0, @DrawableRes errorImageId: Int = placeholderId) =
    loadWith(url, placeholderId, errorImageId)

/**
 * The error id comes first here, and when only errorImage is given, the placeholder reuses it.
 */
fun ImageView.loadBackgroundImage(url: String?, @DrawableRes errorImage: Int = 0, @DrawableRes placeholderImage: Int = errorImage) =
    loadWith(url, placeholderImage, errorImage)

/**
 * 圆角图片，[radius] 单位 px
 */
fun ImageView.loadBannerImage(url: Any?, radius: Int = 0, @DrawableRes error: Int = 0, @DrawableRes placeholder: Int = error) =
    loadWith(url, placeholder, error, radius)

fun ImageView.loadCover(url: Any?, radius: Int = 0, @DrawableRes placeholder: Int = 0, @DrawableRes error: Int = placeholder) =
    loadWith(url, placeholder, error, radius)

fun ImageView.loadCoverImage(url: Any?, radius: Int = 0, @DrawableRes errorResId: Int = 0, @DrawableRes placeholderResId: Int = errorResId) =
    loadWith(url, placeholderResId, errorResId, radius)

fun ImageView.loadObject(url: Any?, radius: Int = 0, @DrawableRes placeholder: Int = 0, @DrawableRes error: Int = placeholder) =
    loadWith(url, placeholder, error, radius)

fun ImageView.loadWithPlaceholderAndError(url: Any?, radius: Int = 0, @DrawableRes placeholder: Int = 0, @DrawableRes error: Int = placeholder) =
    loadWith(url, placeholder, error, radius)

fun ImageView.loadImageWithDefaults(url: Any?, @DrawableRes placeholderRes: Int = 0, @DrawableRes errorRes: Int = placeholderRes) =
    loadWith(url, placeholderRes, errorRes)

fun ImageView.loadObjectWithError(url: Any?, @DrawableRes errResId: Int = 0, @DrawableRes placeholderResId: Int = errResId) =
    loadWith(url, placeholderResId, errResId)

fun ImageView.loadObjectWithPlaceholderAndError(url: Any?, @DrawableRes placeholderId: Int = 0, @DrawableRes errorId: Int = placeholderId) =
    loadWith(url, placeholderId, errorId)

/**
 * Only this helper and loadObjectWithRoundedCorners pass crossFade, and it takes effect only while
 * ImageOptions.anim stays true.
 */
fun ImageView.loadObjectWithAllOptions(
    url: Any?,
    @DrawableRes placeholderResId: Int = 0,
    @DrawableRes failureResId: Int = placeholderResId,
    centerCrop: Boolean = false,
    crossFade: Boolean = false,
) = loadWith(url, placeholderResId, failureResId, centerCrop = centerCrop, crossFade = crossFade)

/**
 * 加载到 [imageView]，[corner] 单位 px
 */
fun loadObjectWithRoundedCorners(
    imageView: ImageView,
    url: Any?,
    @DrawableRes placeholder: Int = 0,
    @DrawableRes notFound: Int = placeholder,
    isCrossFade: Boolean = false,
    isRoundedCorners: Boolean = false,
    corner: Int = 0,
    cornerType: CornerType = CornerType.ALL,
) = imageView.loadWith(url, placeholder, notFound, if (isRoundedCorners) corner else 0, cornerType, crossFade = isCrossFade)

/**
 * One resource serves as both the placeholder and the error image.
 */
fun ImageView.loadRoundCorners(url: Any?, @DrawableRes defaultRes: Int = 0, radius: Int = 0) =
    loadWith(url, defaultRes, defaultRes, radius)

/**
 * A null cornerType falls back to rounding all four corners.
 */
fun ImageView.loadRoundImage(
    url: Any?,
    radius: Int = 0,
    cornerType: CornerType? = null,
    @DrawableRes defaultImageId: Int = 0,
    @DrawableRes errorImageId: Int = defaultImageId,
) = loadWith(url, defaultImageId, errorImageId, radius, cornerType ?: CornerType.ALL)

/**
 * 圆角图片，[radius] 单位 dp
 */
fun ImageView.loadRoundedImage(
    url: Any?,
    radius: Int = 0,
    cornerType: CornerType = CornerType.ALL,
    @DrawableRes defaultImage: Int = 0,
    @DrawableRes errorImage: Int = defaultImage,
) = loadWith(url, defaultImage, errorImage, com.zendenor.utils.app.dpToPx(radius), cornerType)

/**
 * 加载 [url]，[defaultImageId] 为占位图，[errorImageId] 为失败图
 */
fun ImageView.loadImage(url: String?, @DrawableRes defaultImageId: Int, @DrawableRes errorImageId: Int) =
    loadWith(url, defaultImageId, errorImageId)

/**
 * 圆角图片，[radius] 单位 px，[errorImg] 为占位图，[failImg] 为失败图
 */
fun ImageView.loadImage(url: String?, radius: Int, @DrawableRes errorImg: Int, @DrawableRes failImg: Int) =
    loadWith(url, errorImg, failImg, radius)
