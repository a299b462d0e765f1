/*
 * Supplies the list delegate for form fields with element code UPLOAD_IMG, creating one
 * ImagesViewHolder per row and handing it a setup block. That block lets the owning FormBelong
 * prepare the row. It also wires the photo view's image click, so that a later setOnExitTransition
 * call carrying an activity result reaches the photo view whose image was last clicked.
 */
package com.zendenor.form.adapter.holder

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import com.zendenor.base.entity.FieldElementCode
import com.zendenor.base.entity.FormField
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.form.R
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

class FormImagesDelegate(val belong: FormBelong?) : MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {
    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> {
        return ImagesViewHolder(initHolder, inflater.inflate(R.layout.adapter_form_detail_imgs_new, parent, false), this)
    }

    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean {
        return t is FormField && t.fieldElementCode == FieldElementCode.UPLOAD_IMG
    }

    /**
     * Runs once in each holder's init. Because of the !!, the layout must contain viewPhoto or
     * holder creation throws.
     */
    private val initHolder = fun MyBaseViewHolder<FormAdapterBean>.() {
        belong?.initFormAdapterItemView(itemView)
        // Cached view lookup, falling back to findViewById
        val viewPhoto = (views[R.id.viewPhoto] as? MultiPhotoView) ?: synchronized(itemView) {
            itemView.findViewById<MultiPhotoView>(R.id.viewPhoto)?.also { views[R.id.viewPhoto] = it }
        }!!
        viewPhoto.clickImageViewBlock = {
            exitTransitionBlock = { code, intent ->
                (this@FormImagesDelegate.context as? Activity)?.let { activity ->
                    viewPhoto.setExitTransitionView(activity, code, intent)
                }
            }
        }
    }

    private var exitTransitionBlock: ((Int, Intent) -> Unit?)? = null
    fun setOnExitTransition(resultCode: Int, data: Intent) {
        exitTransitionBlock?.invoke(resultCode, data)
    }
}
