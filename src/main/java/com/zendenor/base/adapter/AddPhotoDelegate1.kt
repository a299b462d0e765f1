/*
 * Shows the add-photo tile in a multi-type photo list. Only AddPhotoEntity items are routed to
 * this delegate, and each holder sets its tinted add icon once, when it is created, with nothing
 * bound per item.
 */
package com.zendenor.base.adapter

import android.widget.ImageView
import com.zendenor.base.R
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.photo.PickMediaUtil.PictureInf
import com.zendenor.utils.ui.drawableValue
import kotlin.LazyThreadSafetyMode

class AddPhotoDelegate1 : MultiAdapterDelegateAbs<PictureInf>(R.layout.base_adapter_multi_photo_add_image1) {
    /**
     * The drawable is built on first use and then shared by every holder this delegate creates;
     * NONE skips the locking.
     */
    private val addDrawable by lazy(LazyThreadSafetyMode.NONE) { context.drawableValue(R.drawable.ic_item_add, R.color.c4) }
    override fun isForViewType(t: PictureInf, position: Int): Boolean = t is AddPhotoEntity

    override fun MyBaseViewHolder<PictureInf>.initHolder() {
        clickView(R.id.clAdd)
        val ivAdd = R.id.ivAdd
        // Use the holder's cached view, otherwise look it up and cache it
        val imageView = views[ivAdd] as? ImageView ?: synchronized(itemView) {
            itemView.findViewById<ImageView>(ivAdd)?.also { views[ivAdd] = it }
        }
        // This throws if the inflated layout has no ivAdd view.
        imageView!!.setImageDrawable(addDrawable)
    }

    override fun MyBaseViewHolder<PictureInf>.bindHolder(t: PictureInf, pos: Int, payload: String?) {
    }
}
