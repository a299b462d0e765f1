/*
 * Renders upload-image-with-tip form fields as CertificatePhotoView items. Clicking a photo stores
 * a callback, and the host later passes the activity result to setOnExitTransition, which runs it.
 * Holders share one slot, so only the most recently clicked photo view gets the transition.
 */
package com.zendenor.form.adapter.holder

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import com.zendenor.base.entity.FieldElementCode
import com.zendenor.base.entity.FormField
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.form.R
import com.zendenor.form.widget.CertificatePhotoView
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * 证照类型
 */
class CertificateDelegate(private val belong: FormBelong?) : MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {

    // Set when an image is clicked; run later with the activity result
    private var exitTransitionBlock: ((Int, Intent) -> Unit?)? = null


    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean = t is FormField && t.fieldElementCode == FieldElementCode.UPLOAD_IMG_WITH_TIP


    /**
     * Runs once per created holder: belong may adjust the item view, then a click only records
     * which photo view should play the exit transition.
     */
    private val initHolder: MyBaseViewHolder<FormAdapterBean>.() -> Unit = {
        belong?.initFormAdapterItemView(itemView)
        val photoView = findViewById<CertificatePhotoView>(R.id.photo_certificate)!!

        photoView.clickImageBlock = {
            exitTransitionBlock = { code, intent ->
                (this@CertificateDelegate.context as? Activity)?.let { activity ->
                    photoView.setExitTransitionView(photoView, activity, code, intent)
                }
            }
        }
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> {
        return object : MyBaseViewHolder<FormAdapterBean>(CertificatePhotoView(context)) {
            init {
                initHolder(this)
            }

            /**
             * Stores bean and position first; a bean that is not a FormField leaves the view
             * unbound.
             */
            override fun bind(t: FormAdapterBean, position: Int, payload: String?) {
                bean = t
                pos = position
                (itemView as? CertificatePhotoView)?.also { v ->
                    (bean as? FormField)?.also { field ->
                        v.bind(field)
                    }
                }
            }
        }
    }


    /**
     * Does nothing until some image was clicked, and skips the transition when context is not an
     * Activity.
     */
    fun setOnExitTransition(resultCode: Int, data: Intent) {
        exitTransitionBlock?.invoke(resultCode, data)
    }
}
