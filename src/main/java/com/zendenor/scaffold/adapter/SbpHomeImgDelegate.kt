/*
 * Shows a full-width image row whose height is fixed once per holder from the list's width, at a
 * 134 to 343 ratio. The entity's image is loaded at bind time.
 */
package com.zendenor.scaffold.adapter

import android.view.ViewGroup
import android.widget.ImageView
import com.zendenor.base.entity.SbpHomeAdapterInf
import com.zendenor.base.utils.defaultErrorImage
import com.zendenor.base.utils.defaultImageHeight
import com.zendenor.scaffold.bean.SbpHomeImgEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.image.load

class SbpHomeImgDelegate() : MultiAdapterDelegateAbs<SbpHomeAdapterInf>() {

    /**
     * Integer math, so the result is truncated: a width of 686 gives 686*134/343 = 268. When the
     * provider returns null, the default image height is used.
     */
    private fun computeImageHeight(): Int {
        return recyclerViewProvider()
            ?.run { width * 134 / 343 }
            ?: defaultImageHeight()
    }

    override fun createItemView(): ImageView {
        return ImageView(context)
    }

    /**
     * Height is set only at holder creation, so a later change in list width does not resize
     * holders that already exist.
     */
    override fun MyBaseViewHolder<SbpHomeAdapterInf>.initHolder() {
        (itemView as ImageView).layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            computeImageHeight()
        )
    }

    override fun MyBaseViewHolder<SbpHomeAdapterInf>.bindHolder(
        t: SbpHomeAdapterInf,
        pos: Int,
        payload: String?
    ) {
        (itemView as ImageView).let {
            (bean as? SbpHomeImgEntity)?.also { entity ->
                it.load(entity.imgRes) {
                    // A failed load shows the default error image instead of leaving the view
                    // empty.
                    error(defaultErrorImage())
                }
            }
        }
    }

    override fun isForViewType(t: SbpHomeAdapterInf, position: Int): Boolean {
        return t is SbpHomeImgEntity
    }
}
