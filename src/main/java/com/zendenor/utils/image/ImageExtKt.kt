/*
 * Kotlin extension functions that load images into an ImageView, or into any View, through Glide.
 * Most entry points are presets that forward named arguments to the full loadImage overload. That
 * overload copies every argument into a fresh ImageOptions and passes it to displayImage, while
 * load lets the caller fill ImageOptions directly. loadBitmap, loadCallback and loadDrawable build
 * Glide requests by hand instead, so they bypass ImageOptions and report results through their own
 * callbacks. Default placeholder, error and fallback images are read from DrawableOptions.DEFAULT
 * each time a call uses its defaults.
 */
package com.zendenor.utils.image

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.getScreenHeight
import com.zendenor.utils.app.getScreenWidth
import com.zendenor.utils.image.core.ImageOptions
import com.zendenor.utils.image.core.ImageOptions.CornerType
import com.zendenor.utils.image.core.ImageOptions.DiskCache
import com.zendenor.utils.image.core.ImageOptions.DrawableOptions
import com.zendenor.utils.image.core.ImageOptions.LoadPriority
import com.zendenor.utils.image.core.ImageOptions.OverrideSize
import com.zendenor.utils.image.core.OnImageListener
import com.zendenor.utils.image.glide.displayImage
import com.zendenor.utils.image.glide.transform.BlurTransformation
import com.zendenor.utils.image.glide.transform.GrayscaleTransformation
import com.zendenor.utils.ui.resourceDrawable

/**
 * @description 图片处理的扩展函数
 */
@JvmOverloads
fun ImageView.loadGrayImage(url: String?, @DrawableRes placeHolder: Int = DrawableOptions.DEFAULT.placeholderImageRes) {
    // The placeholder doubles as the error image, so a failed load looks the same as one still in
    // progress.
    loadImage(
        url,
        placeHolderResId = placeHolder,
        errorResId = placeHolder,
        isGray = true,
    )
}

/**
 * The resource id itself is the model, and it also serves as the placeholder; the error image
 * defaults to the same id unless errorId is given.
 */
@JvmOverloads
fun ImageView.loadImage(@RawRes @DrawableRes drawableId: Int, @RawRes @DrawableRes errorId: Int = drawableId) {
    // The named placeHolderResId argument exists only on the full overload, so the Int is passed
    // through as its Any? model.
    loadImage(
        drawableId,
        placeHolderResId = drawableId,
        errorResId = errorId,
    )
}

/**
 * Rounding is enabled only for a positive radius, so the default radius of 0 loads a plain image
 * even though a corner type is set.
 */
@JvmOverloads
fun ImageView.loadRoundCornerImage(
    url: String?,
    radius: Int = 0,
    type: CornerType = CornerType.ALL,
    @DrawableRes placeHolder: Int = DrawableOptions.DEFAULT.placeholderImageRes,
    @DrawableRes errorResId: Int = DrawableOptions.DEFAULT.errorImageRes,
) {
    loadImage(
        url,
        placeHolderResId = placeHolder,
        errorResId = errorResId,
        isRoundedCorners = radius > 0,
        roundRadius = radius,
        cornerType = type,
    )
}

/**
 * Collects every supported option for one request; the presets above and below each fill a handful
 * and leave the rest at these defaults.
 */
@JvmOverloads
fun ImageView.loadImage(
    load: Any?,
    with: Any? = this,
    @DrawableRes placeHolderResId: Int = DrawableOptions.DEFAULT.placeholderImageRes,
    placeHolderDrawable: Drawable? = DrawableOptions.DEFAULT.placeholderImageDrawable,
    @DrawableRes errorResId: Int = DrawableOptions.DEFAULT.errorImageRes,
    errorDrawable: Drawable? = DrawableOptions.DEFAULT.errorImageDrawable,
    @DrawableRes fallbackResId: Int = DrawableOptions.DEFAULT.fallbackImageRes,
    fallbackDrawable: Drawable? = DrawableOptions.DEFAULT.fallbackImageDrawable,
    skipMemoryCache: Boolean = false,
    diskCacheStrategy: DiskCache = DiskCache.AUTOMATIC,
    priority: LoadPriority = LoadPriority.NORMAL,
    thumbnail: Float = 0f,
    thumbnailUrl: Any? = null,
    size: OverrideSize? = null,
    isAnim: Boolean = true,
    isCrossFade: Boolean = false,
    isCircle: Boolean = false,
    isGray: Boolean = false,
    isFitCenter: Boolean = false,
    centerCrop: Boolean = false,
    format: Bitmap.Config? = null,
    borderWidth: Int = 0,
    borderColor: Int = 0,
    isBlur: Boolean = false,
    blurRadius: Int = 25,
    blurSampling: Int = 4,
    isRoundedCorners: Boolean = false,
    roundRadius: Int = 0,
    cornerType: CornerType = CornerType.ALL,
    transformation: List<Transformation<Bitmap>> = emptyList(),
    onProgressListener: ((Boolean, Int, Long, Long) -> Unit)? = null,
    requestListener: (OnImageListener.() -> Unit)? = null,
) {
    // A new ImageOptions is built per call, so options from one load never carry over to the next.
    ImageOptions().apply {
        this.model = load
        this.view = this@loadImage
        // The with argument, which defaults to the view itself, is stored as the fallback model
        // rather than as the loaded model.
        this.fallbackModel = with
        this.placeholderResId = placeHolderResId
        this.placeholderDrawable = placeHolderDrawable
        this.errorResId = errorResId
        this.errorDrawable = errorDrawable
        this.fallbackResId = fallbackResId
        this.fallbackDrawable = fallbackDrawable
        this.crossFadeEnable = isCrossFade
        this.skipMemoryCache = skipMemoryCache
        this.anim = isAnim
        this.diskCacheStrategy = diskCacheStrategy
        this.priority = priority
        this.thumbnail = thumbnail
        this.thumbnailModel = thumbnailUrl
        this.overrideSize = size
        this.isCircle = isCircle
        this.isGray = isGray
        this.isCenterCrop = centerCrop
        this.isFitCenter = isFitCenter
        this.format = format
        this.borderSize = borderWidth
        this.borderColor = borderColor
        this.blur = isBlur
        this.blurRadius = blurRadius
        this.blurSampling = blurSampling
        this.isRoundedCorners = isRoundedCorners
        this.roundSize = roundRadius
        this.cornerType = cornerType
        // Caller transformations are appended to whatever list ImageOptions already holds rather
        // than replacing it.
        this.transformationList.addAll(transformation)
        this.progressListener = onProgressListener
        // When no listener is given, the listener that ImageOptions holds by default is kept
        // instead of being set to null.
        if (requestListener != null) {
            this.onImageListener = requestListener
        }
    }.let(::displayImage)
}

/**
 * Lighter alternative to loadImage: only the model and view are set before the caller's block
 * runs.
 */
fun ImageView.load(
    load: Any?,
    options: (ImageOptions.() -> Unit)? = null,
) {
    ImageOptions().apply {
        this.model = load
        this.view = this@load
        // The block runs after model and view are assigned, so it may overwrite either of them as
        // well as any other option.
        options?.invoke(this)
    }.let(::displayImage)
}

/**
 * CheckResult is suppressed because the chained builder calls return values that are deliberately
 * not kept.
 */
@SuppressLint("CheckResult")
fun ImageView.loadBitmap(
    url: String,
    placeHolder: Int? = null,
    errorResId: Int? = null,
    block: ((Bitmap) -> Unit)? = null,
) {
    // With onlyRetrieveFromCache, Glide serves the bitmap only if it is already cached; otherwise
    // the request fails and the error image is shown.
    Glide.with(this).asBitmap().onlyRetrieveFromCache(true)
        .load(url)
        .listener(
            object : RequestListener<Bitmap> {
                override fun onResourceReady(
                    resource: Bitmap?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    dataSource: DataSource?,
                    isFirstResource: Boolean,
                ): Boolean {
                    // The callback fires only for a non-null bitmap, and it runs before Glide
                    // places that bitmap on the view.
                    if (resource != null) {
                        block?.invoke(resource)
                    }
                    // Returning false lets Glide also set the bitmap on this view, replacing the
                    // placeholder.
                    return false
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Bitmap>?,
                    isFirstResource: Boolean,
                ): Boolean {
                    // Not consumed: the view shows the error image; nothing is reported to the
                    // caller.
                    return false
                }
            },
        )
        .placeholder(placeHolder ?: 0)
        .error(errorResId ?: 0)
        .into(this)
}

/**
 * Blurred output skips the memory cache and is shown without animation; the placeholder also
 * serves as the error image.
 */
@JvmOverloads
fun ImageView.loadBlurImage(
    url: Any?,
    radius: Int = 25,
    sampling: Int = 4,
    @DrawableRes placeHolder: Int = DrawableOptions.DEFAULT.placeholderImageRes,
) {
    loadImage(
        url,
        placeHolderResId = placeHolder,
        errorResId = placeHolder,
        skipMemoryCache = true,
        isAnim = false,
        isBlur = true,
        blurRadius = radius,
        blurSampling = sampling,
    )
}

/**
 * Passing the default width of 0 forwards no border size, so the result matches a plain load.
 */
@JvmOverloads
fun ImageView.loadBorderImage(
    url: String?,
    borderWidth: Int = 0,
    @ColorInt borderColor: Int = 0,
    @DrawableRes placeHolder: Int = DrawableOptions.DEFAULT.placeholderImageRes,
) {
    loadImage(
        url,
        placeHolderResId = placeHolder,
        errorResId = placeHolder,
        borderWidth = borderWidth,
        borderColor = borderColor,
    )
}

/**
 * The default target size is the screen size divided by 1.5; for example, a 1080 by 2400 screen
 * gives 720 by 1600.
 */
fun ImageView.loadCallback(
    load: Any?,
    errorRes: Int,
    sizeWidth: Int = (getScreenWidth() / 1.5).toInt(),
    sizeHeight: Int = (getScreenHeight() / 1.5).toInt(),
    failBlock: ((Drawable?) -> Unit)? = null,
    successBlock: ((Drawable) -> Unit)? = null,
) {
    // dontAnimate shows the result at once, and override caps the decoded size at the requested
    // dimensions.
    Glide.with(context).load(load).error(errorRes).override(sizeWidth, sizeHeight).dontAnimate().into(
        object : DrawableImageViewTarget(this) {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                // The superclass sets the error drawable on the view before the caller is told.
                super.onLoadFailed(errorDrawable)
                failBlock?.invoke(errorDrawable)
            }

            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // The view already shows the image when successBlock runs, so the callback can
                // read the view's final state.
                super.onResourceReady(resource, transition)
                successBlock?.invoke(resource)
            }
        },
    )
}

/**
 * A String overload for the common case; the error image defaults to the placeholder unless
 * errorId is supplied.
 */
@JvmOverloads
fun ImageView.loadImage(
    url: String?,
    @RawRes @DrawableRes placeHolder: Int = DrawableOptions.DEFAULT.placeholderImageRes,
    @RawRes @DrawableRes errorId: Int = placeHolder,
    priority: LoadPriority = LoadPriority.NORMAL,
    requestListener: (OnImageListener.() -> Unit)? = null,
) {
    loadImage(
        url,
        placeHolderResId = placeHolder,
        errorResId = errorId,
        priority = priority,
        requestListener = requestListener,
    )
}

/**
 * The circle crop is always on; a border is added only when a width and color are given.
 */
@JvmOverloads
fun ImageView.loadCircleImage(
    url: String?,
    borderWidth: Int = 0,
    @ColorInt borderColor: Int = 0,
    @DrawableRes placeHolder: Int = DrawableOptions.DEFAULT.placeholderImageRes,
    placeHolderDrawable: Drawable? = DrawableOptions.DEFAULT.placeholderImageDrawable,
    @DrawableRes errorResId: Int = DrawableOptions.DEFAULT.errorImageRes,
    requestListener: (OnImageListener.() -> Unit)? = null,
) {
    loadImage(
        url,
        placeHolderResId = placeHolder,
        placeHolderDrawable = placeHolderDrawable,
        errorResId = errorResId,
        isCircle = true,
        borderWidth = borderWidth,
        borderColor = borderColor,
        requestListener = requestListener,
    )
}

/**
 * Progress reports go to the caller's listener; the placeholder is also used as the error image.
 */
@JvmOverloads
fun ImageView.loadProgressImage(
    url: String?,
    @RawRes @DrawableRes placeHolder: Int = DrawableOptions.DEFAULT.placeholderImageRes,
    progressListener: ((Boolean, Int, Long, Long) -> Unit)? = null,
) {
    loadImage(
        url,
        placeHolderResId = placeHolder,
        errorResId = placeHolder,
        onProgressListener = progressListener,
    )
}

/**
 * Width and height are passed unchanged to OverrideSize, with no dp conversion in this function.
 */
@JvmOverloads
fun ImageView.loadResizeImage(
    url: String?,
    width: Int,
    height: Int,
    @RawRes @DrawableRes placeHolder: Int = DrawableOptions.DEFAULT.placeholderImageRes,
    @RawRes @DrawableRes errorResId: Int = DrawableOptions.DEFAULT.errorImageRes,
) {
    loadImage(
        url,
        placeHolderResId = placeHolder,
        errorResId = errorResId,
        size = OverrideSize(width, height),
    )
}

/**
 * Reified and inline so it works on any View subtype; Glide never sets the image itself, and every
 * result goes to block.
 */
@SuppressLint("CheckResult")
inline fun <reified V : View> V.loadDrawable(
    url: String?,
    @DrawableRes errorResId: Int? = null,
    @DrawableRes placeholderId: Int? = null,
    isCenterCrop: Boolean = false,
    roundRadius: Int = 0,
    isGray: Boolean = false,
    isBlur: Boolean = false,
    blurRadius: Int = 25,
    blurSampling: Int = 4,
    sizeWidth: Int? = null,
    sizeHeight: Int? = null,
    size: Int? = null,
    crossinline block: (resource: Drawable) -> Unit,
) {
    // CustomViewTarget ties the request to the view's lifecycle but leaves drawing to block.
    val target = object : CustomViewTarget<V, Drawable>(this) {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            // Without an error drawable from the request, fall back to the error resource
            (errorDrawable ?: errorResId?.let { resourceDrawable(it) })?.let { block.invoke(it) }
        }

        // When the request is cleared, block receives the placeholder so the view can drop the old
        // image.
        override fun onResourceCleared(placeholder: Drawable?) {
            placeholder?.let { block.invoke(it) }
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) = block.invoke(resource)
    }
    // The placeholder resource is resolved eagerly, so it is ready when Glide shows it before the
    // load finishes.
    val placeDrawable: Drawable? = placeholderId?.let { resourceDrawable(it) }
    // Transformations apply in list order: grayscale, then blur, then crop, with rounding last.
    val transformations = ArrayList<Transformation<Bitmap>>().apply {
        if (isGray) add(GrayscaleTransformation())
        if (isBlur) add(BlurTransformation(this@loadDrawable.context, blurRadius, blurSampling))
        if (isCenterCrop) add(CenterCrop())
        // The corner radius is given in dp and converted to pixels; for example, 8 becomes 24 at a
        // density of 3.
        if (roundRadius > 0) add(RoundedCorners(dpToPx(roundRadius)))
    }
    // All transformations are combined into one transform call so each is applied in sequence
    // rather than replacing the previous one.
    val glideOptions: RequestOptions = RequestOptions().transform(*transformations.toTypedArray())
    // sizeWidth takes priority over size. For example, sizeWidth 100 with size 50 and no
    // sizeHeight gives a width from 100 dp and a height from 50 dp.
    val width = sizeWidth?.let { dpToPx(it) } ?: size?.let { dpToPx(it) }
    val height = sizeHeight?.let { dpToPx(it) } ?: size?.let { dpToPx(it) }
    // The size override is added only when both dimensions resolve; otherwise Glide picks the size
    // from the target view.
    val request = Glide.with(this).asDrawable().load(url).error(errorResId)
    (if (width != null && height != null) request.override(width, height) else request)
        .placeholder(placeDrawable)
        .apply(glideOptions)
        .into(target)
}
