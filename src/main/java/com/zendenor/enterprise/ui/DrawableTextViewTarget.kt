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
 * Puts drawables on textView, which may differ from the view Glide tracks. integer is the resource
 * used when a load fails without an error drawable.
 */
class DrawableTextViewTarget(
    view : TextView,
    private val integer: Int?,
    private val textView : TextView,
) : CustomViewTarget<TextView, Drawable>(view) {

    override fun onLoadFailed(errorDrawable: Drawable?) {
        // fall back to the drawable resource when no error drawable is given
        val drawable = errorDrawable ?: integer?.toResDrawable()
        drawable?.apply {
            val iconSize = defaultIconSize()
            // Fits the longer side to defaultIconSize() and keeps the aspect ratio: 200x100 with
            // iconSize 50 gives test 4, so 50x25.
            val test = max(intrinsicWidth, intrinsicHeight).toFloat() / iconSize
            val width = intrinsicWidth / test
            val height = intrinsicHeight / test
            textView.setDrawable(drawable, null, null, null, null, null, width.toInt(), height.toInt(), true)
        }
    }

    override fun onResourceCleared(placeholder: Drawable?) {
        // A null placeholder leaves textView's current drawable in place.
        placeholder?.apply {
            val iconSize = defaultIconSize()
            val test = max(intrinsicWidth, intrinsicHeight).toFloat() / iconSize
            val width = intrinsicWidth / test
            val height = intrinsicHeight / test
            textView.setDrawable(placeholder,null, null, null, null, null, width.toInt(), height.toInt(), true)
        }
    }

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        val iconSize = defaultIconSize()
        val test = max(resource.intrinsicWidth, resource.intrinsicHeight).toFloat() / iconSize
        val width = resource.intrinsicWidth / test
        val height = resource.intrinsicHeight / test
        textView.setDrawable(resource, null, null, null, null, null, width.toInt(), height.toInt(), true)
    }

}
