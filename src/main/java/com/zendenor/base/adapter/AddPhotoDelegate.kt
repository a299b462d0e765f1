/*
 * Adapter delegate for the add-photo cell: it claims only AddPhotoEntity items, registers the
 * click area and sets the tinted add icon once per holder, with nothing bound per item.
 */
package com.zendenor.base.adapter

import android.widget.ImageView
import com.zendenor.base.R
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.photo.PickMediaUtil.PictureInf
import com.zendenor.utils.ui.drawableValue
import kotlin.LazyThreadSafetyMode

/**
 * “添加图片”的格子
 */
class AddPhotoDelegate : MultiAdapterDelegateAbs<PictureInf>(R.layout.base_adapter_multi_photo_add_image) {

    /**
     * Built once per delegate on first use, without locking, so it must be read from one thread.
     */
    private val addDrawable by lazy(LazyThreadSafetyMode.NONE) { context.drawableValue(R.drawable.ic_item_add, R.color.c4) }

    override fun isForViewType(t: PictureInf, position: Int): Boolean = t is AddPhotoEntity

    override fun MyBaseViewHolder<PictureInf>.initHolder() {
        clickView(R.id.clAdd)
        val ivAdd = R.id.ivAdd
        // Uses the holder's view cache first, otherwise finds the view and caches it.
        val imageView = views[ivAdd] as? ImageView ?: synchronized(itemView) {
            itemView.findViewById<ImageView>(ivAdd)?.also { views[ivAdd] = it }
        }
        imageView!!.setImageDrawable(addDrawable)
    }

    override fun MyBaseViewHolder<PictureInf>.bindHolder(t: PictureInf, pos: Int, payload: String?) {
    }
}
