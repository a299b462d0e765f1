package com.zendenor.enterprise.ui

import android.graphics.drawable.Drawable
import android.widget.TextView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.zendenor.base.utils.defaultIconSize
import com.zendenor.utils.ui.setDrawable
import com.zendenor.utils.ui.toResDrawable
import kotlin.math.max

/**
 * Puts drawables on textView, which may differ from the view Glide tracks. errorRes is the resource
 * used when a load fails without an error drawable.
 */
class DrawableTextViewTarget(
    view : TextView,
    private val errorRes: Int?,
    private val textView : TextView,
) : CustomViewTarget<TextView, Drawable>(view) {

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // fall back to the drawable resource when no error drawable is given
        val drawable = errorDrawable ?: errorRes?.toResDrawable()
        drawable?.apply {
            val iconSize = defaultIconSize()
            // Fits the longer side to defaultIconSize() and keeps the aspect ratio: 200x100 with
            // iconSize 50 gives scale 4, so 50x25.
            val scale = max(intrinsicWidth, intrinsicHeight).toFloat() / iconSize
            val width = intrinsicWidth / scale
            val height = intrinsicHeight / scale
            textView.setDrawable(drawable, null, null, null, null, null, width.toInt(), height.toInt(), true)
        }
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        // A null placeholder leaves textView's current drawable in place.
        placeholder?.apply {
            val iconSize = defaultIconSize()
            val scale = max(intrinsicWidth, intrinsicHeight).toFloat() / iconSize
            val width = intrinsicWidth / scale
            val height = intrinsicHeight / scale
            textView.setDrawable(placeholder,null, null, null, null, null, width.toInt(), height.toInt(), true)
        }
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        val iconSize = defaultIconSize()
        val scale = max(resource.intrinsicWidth, resource.intrinsicHeight).toFloat() / iconSize
        val width = resource.intrinsicWidth / scale
        val height = resource.intrinsicHeight / scale
        textView.setDrawable(resource, null, null, null, null, null, width.toInt(), height.toInt(), true)
    }

}
