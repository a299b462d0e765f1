/*
 * Function object that resizes an ImageView to a square of iconSize() and sets its top margin to
 * itemMargin(). Views without margin layout params are left unchanged.
 */
package com.zendenor.base.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.zendenor.base.utils.iconSize
import com.zendenor.base.utils.itemMargin

internal object ImageMarginAdjuster : (ImageView) -> Unit {
    override fun invoke(imageView: ImageView) {
        val params = imageView.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        params.width = iconSize()
        params.height = iconSize()
        params.topMargin = itemMargin()
        imageView.layoutParams = params
    }
}
