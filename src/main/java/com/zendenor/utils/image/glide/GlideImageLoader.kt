/*
 * Turns an ImageOptions into a Glide request and starts it. requestManager picks a lifecycle host
 * or refuses a finishing page. displayImage then maps each option onto the request builder in
 * turn, transformations gathers the bitmap transforms in a fixed order, and a listener bridges
 * Glide's callbacks to OnImageListener. Each builder call returns a new request, which is why
 * every step reassigns request.
 */
package com.zendenor.utils.image.glide

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.zendenor.utils.image.core.ImageOptions
import com.zendenor.utils.image.core.OnImageListener
import com.zendenor.utils.image.glide.transform.BlurTransformation
import com.zendenor.utils.image.glide.transform.CircleBorderTransformation
import com.zendenor.utils.image.glide.transform.GrayscaleTransformation

/**
 * 按 [options] 用 Glide 加载图片到 [ImageOptions.view]
 */
fun displayImage(options: ImageOptions) {
    // Without a view or a live host, nothing is loaded and no callback fires.
    val view = options.view ?: return
    val manager = requestManager(options.fallbackModel, view) ?: return
    var request = manager.load(options.model)

    // A drawable takes precedence over a resource id, and an id of 0 means none, so with neither
    // set Glide shows nothing while loading; error and fallback follow the same rule.
    if (options.placeholderDrawable != null) request = request.placeholder(options.placeholderDrawable)
    else if (options.placeholderResId != 0) request = request.placeholder(options.placeholderResId)
    if (options.errorDrawable != null) request = request.error(options.errorDrawable)
    else if (options.errorResId != 0) request = request.error(options.errorResId)
    if (options.fallbackDrawable != null) request = request.fallback(options.fallbackDrawable)
    else if (options.fallbackResId != 0) request = request.fallback(options.fallbackResId)

    // The enum mappings are one to one, so adding an ImageOptions value needs a new branch in each
    // when.
    request = request.skipMemoryCache(options.skipMemoryCache)
        .diskCacheStrategy(
            when (options.diskCacheStrategy) {
                ImageOptions.DiskCache.NONE -> DiskCacheStrategy.NONE
                ImageOptions.DiskCache.ALL -> DiskCacheStrategy.ALL
                ImageOptions.DiskCache.RESOURCE -> DiskCacheStrategy.RESOURCE
                ImageOptions.DiskCache.DATA -> DiskCacheStrategy.DATA
                ImageOptions.DiskCache.AUTOMATIC -> DiskCacheStrategy.AUTOMATIC
            }
        )
        .priority(
            when (options.priority) {
                ImageOptions.LoadPriority.LOW -> Priority.LOW
                ImageOptions.LoadPriority.NORMAL -> Priority.NORMAL
                ImageOptions.LoadPriority.HIGH -> Priority.HIGH
                ImageOptions.LoadPriority.IMMEDIATE -> Priority.IMMEDIATE
            }
        )

    // A thumbnail model is loaded as a separate request through the same manager. Otherwise, a
    // ratio such as 0.25 asks Glide for a quarter-size preview first, and 0 or 1 disables it.
    if (options.thumbnailModel != null) request = request.thumbnail(manager.load(options.thumbnailModel))
    else if (options.thumbnail > 0f && options.thumbnail < 1f) request = request.thumbnail(options.thumbnail)

    options.overrideSize?.let { request = request.override(it.width, it.height) }
    // dontAnimate takes precedence over the cross-fade.
    if (!options.anim) request = request.dontAnimate()
    else if (options.crossFadeEnable) request = request.transition(DrawableTransitionOptions.withCrossFade())
    if (options.format == Bitmap.Config.RGB_565) request = request.format(DecodeFormat.PREFER_RGB_565)

    val transformations = transformations(view.context, options)
    // A single transform is passed as is; several are wrapped so that Glide applies them in list
    // order.
    if (transformations.isNotEmpty()) {
        request = request.transform(
            if (transformations.size == 1) transformations[0] else MultiTransformation(transformations)
        )
    }

    options.onImageListener?.let { block ->
        val listener = OnImageListener().apply(block)
        // Both callbacks return false, so Glide still sets the loaded or error drawable on the
        // view.
        request = request.listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean,
            ): Boolean {
                listener.failAction?.invoke(e?.message)
                return false
            }

            override fun onResourceReady(
                resource: Drawable?, model: Any?, target: Target<Drawable>?,
                dataSource: DataSource?, isFirstResource: Boolean,
            ): Boolean {
                listener.successAction?.invoke(resource)
                return false
            }
        })
    }

    // listener() replaces earlier listeners while addListener appends, so this must come after the
    // bridge above, or the bridge would drop this listener.
    options.glideListener?.let { request = request.addListener(it) }

    // Only an ImageView is used as a target; for any other View, the request is built but into is
    // never called, so nothing loads.
    if (view is ImageView) {
        request.into(view)
    }
}

/**
 * The order is center crop, fit center, grayscale, blur, then circle or rounded corners, then
 * custom transforms, so shaping happens on the already cropped and filtered bitmap.
 */
private fun transformations(context: Context, options: ImageOptions): List<Transformation<Bitmap>> {
    val list = ArrayList<Transformation<Bitmap>>()
    if (options.isCenterCrop) list.add(CenterCrop())
    if (options.isFitCenter) list.add(FitCenter())
    if (options.isGray) list.add(GrayscaleTransformation())
    if (options.blur) list.add(BlurTransformation(context, options.blurRadius, options.blurSampling))
    if (options.isCircle) {
        if (options.borderSize > 0) list.add(CircleBorderTransformation(options.borderSize, options.borderColor))
        else list.add(CircleCrop())
    } else if (options.isRoundedCorners && options.roundSize > 0) {
        // The arguments run top-left, top-right, bottom-right, bottom-left; for example, roundSize
        // 20 with LEFT rounds the top-left and bottom-left corners by 20f.
        val r = options.roundSize.toFloat()
        list.add(
            when (options.cornerType) {
                ImageOptions.CornerType.ALL -> GranularRoundedCorners(r, r, r, r)
                ImageOptions.CornerType.TOP -> GranularRoundedCorners(r, r, 0f, 0f)
                ImageOptions.CornerType.BOTTOM -> GranularRoundedCorners(0f, 0f, r, r)
                ImageOptions.CornerType.LEFT -> GranularRoundedCorners(r, 0f, 0f, r)
                ImageOptions.CornerType.RIGHT -> GranularRoundedCorners(0f, r, r, 0f)
                ImageOptions.CornerType.TOP_LEFT -> GranularRoundedCorners(r, 0f, 0f, 0f)
                ImageOptions.CornerType.TOP_RIGHT -> GranularRoundedCorners(0f, r, 0f, 0f)
                ImageOptions.CornerType.BOTTOM_LEFT -> GranularRoundedCorners(0f, 0f, 0f, r)
                ImageOptions.CornerType.BOTTOM_RIGHT -> GranularRoundedCorners(0f, 0f, r, 0f)
            }
        )
    }
    list.addAll(options.transformationList)
    return list
}

/**
 * 请求绑定到 [host] 的生命周期，页面已销毁时不加载
 */
private fun requestManager(host: Any?, view: View): RequestManager? {
    // The activity comes from the host itself, from a fragment's activity, or from the view's
    // context when the host is anything else; a context that is not an Activity skips the check
    // below.
    val activity = when (host) {
        is Activity -> host
        is Fragment -> host.activity
        else -> view.context as? Activity
    }
    // Glide throws when a load starts for a destroyed activity, so finishing or destroyed pages
    // return null and the load is dropped.
    if (activity != null && (activity.isFinishing || activity.isDestroyed)) return null
    // A fragment that is not added also yields null, and a null host binds the request to the
    // view.
    return when (host) {
        is Fragment -> if (host.isAdded) Glide.with(host) else null
        is FragmentActivity -> Glide.with(host)
        is Activity -> Glide.with(host)
        is View -> Glide.with(host)
        is Context -> Glide.with(host)
        else -> Glide.with(view)
    }
}
