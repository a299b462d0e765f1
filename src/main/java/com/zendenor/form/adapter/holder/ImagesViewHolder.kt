/*
 * Binds one image-upload form field to its row by setting the title text, passing the field value
 * to MultiPhotoView, and finally calling the owning FormBelong's hook. The setup block from
 * FormImagesDelegate runs in init, so the click wiring exists before any bind.
 */
package com.zendenor.form.adapter.holder

import android.view.View
import android.widget.TextView
import com.zendenor.base.entity.FormField
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.form.R
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class ImagesViewHolder(
    private val initHolder: MyBaseViewHolder<FormAdapterBean>.() -> Unit,
    itemView: View,
    private val delegate: FormImagesDelegate
) : MyBaseViewHolder<FormAdapterBean>(itemView) {

    init {
        initHolder()
    }

    override fun bind(t: FormAdapterBean, position: Int, payloads: String?) {
        bean = t
        pos = position
        val bean = bean
        // Cached view lookups, falling back to findViewById
        val tvTitle = (views[R.id.tvTitle] as? TextView) ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvTitle)?.also { views[R.id.tvTitle] = it }
        }!!
        val viewPhoto = (views[R.id.viewPhoto] as? MultiPhotoView) ?: synchronized(itemView) {
            itemView.findViewById<MultiPhotoView>(R.id.viewPhoto)?.also { views[R.id.viewPhoto] = it }
        }!!
        (bean as? FormField)?.let {
            tvTitle.text = it.fieldName
            // Map raw server addresses to their host names
            viewPhoto.bindData(
                "${it.fieldValue}"
                    .replace("https://203.0.113.170", "https://www1.files.example")
                    .replace("https://203.0.113.173", "https://www2.files.example")
            )
            // This is called after the built-in binding, so the FormBelong hook sees, and can
            // override, the already filled title and photos.
            delegate.belong?.bindFormAdapterItemView(itemView, it, position)
        }
    }
}
