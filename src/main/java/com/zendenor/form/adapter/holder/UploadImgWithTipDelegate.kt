/*
 * Renders form fields flagged as tip images inside a multi-type list adapter, each as a title plus
 * an image layout that picks photos through the shared PickPhoto. The holder's init block installs
 * a listener on the image layout once. Each later photo change recomputes the bound field's
 * notEmpty flag and reports the holder's position through refreshFormItem. Views are looked up
 * once and cached in the holder's map, so init and bind reuse the same instances.
 */
package com.zendenor.form.adapter.holder

import android.view.View
import android.view.ViewGroup
import com.zendenor.base.entity.FormField
import com.zendenor.base.entity.isTipImg
import com.zendenor.base.entity.required
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.base.widget.PickPhoto
import com.zendenor.base.widget.RequiredTitleView
import com.zendenor.form.R
import com.zendenor.form.widget.ImageWithTipLayout
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.logMessage

class UploadImgWithTipDelegate(
    private val belong: FormBelong?,
    private val refreshFormItem: ((hasEmpty: Boolean, itemPosition: Int, errorMessage: String) -> Unit),
    private val pickPhoto: PickPhoto
) :
    MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {

    override fun isForViewType(bean: FormAdapterBean, position: Int): Boolean {
        return bean is FormField && bean.isTipImg()
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> {
        return UploadImgWithTipHolder(
            inflater.inflate(R.layout.item_upload_img_with_tip, parent, false),
            initHolder
        )
    }

    /**
     * Runs once per holder, at construction, so the listener reads data and pos only when it fires
     * and always sees the bean bound most recently.
     */
    private val initHolder: (MyBaseViewHolder<FormAdapterBean>.() -> Unit) = {
        // Use the holder's cached view, otherwise look it up and cache it
        val layout = (map[R.id.llTipImgContent] as? ImageWithTipLayout)
            ?: synchronized(itemView) {
                itemView.findViewById<ImageWithTipLayout>(R.id.llTipImgContent)?.also {
                    map[R.id.llTipImgContent] = it
                }
            }
        layout!!.imageChangeListener = {
            logMessage("covertHolder() called with: map = ${map}", TAG)
            (data as? FormField)?.let {
                // A photo counts as filled when it has a non-blank url or a non-null bean, and a
                // null tipPhotos list counts as zero.
                val filledCount = it.tipPhotos?.count { photo ->
                    !(photo.url.isNullOrBlank() && photo.bean == null)
                } ?: 0
                val requiredCount = it.initValue?.tipImageList?.size ?: 0
                // For example, two filled photos against three tip images in initValue leave
                // notEmpty false, while a missing tipImageList makes requiredCount 0, so any count
                // passes.
                it.notEmpty = filledCount >= requiredCount
                // pos stays null until the first bind, and changes before that update the flag
                // without notifying the form.
                pos?.let {
                    refreshFormItem.invoke(false, it, "")
                }
            }
        }
    }

    inner class UploadImgWithTipHolder(
        itemView: View, initHolder: (MyBaseViewHolder<FormAdapterBean>.() -> Unit)
    ) :
        MyBaseViewHolder<FormAdapterBean>(itemView) {

        init {
            // Calls the lambda with this holder as its receiver, so map, itemView and data inside
            // it belong to this holder.
            initHolder.run {
                this@UploadImgWithTipHolder.initHolder()
            }
        }

        override fun bind(bean: FormAdapterBean, position: Int, payload: String?) {
            setBean(bean)
            // The image listener reports this position, so it is kept current on every rebind.
            pos = position
            bind(itemView, position)
        }

        fun bind(itemView: View, position: Int) {
            // Use the holder's cached views, otherwise look them up and cache them
            val title = ((map[R.id.tvTitle] as? RequiredTitleView)
                ?: synchronized(itemView) {
                    itemView.findViewById<RequiredTitleView>(R.id.tvTitle)?.also {
                        map[R.id.tvTitle] = it
                    }
                })!!
            val layout = ((map[R.id.llTipImgContent] as? ImageWithTipLayout)
                ?: synchronized(itemView) {
                    itemView.findViewById<ImageWithTipLayout>(R.id.llTipImgContent)?.also {
                        map[R.id.llTipImgContent] = it
                    }
                })!!
            (data as? FormField)?.let {
                val color = belong?.getTitleColorRes() ?: R.color.c4
                // Required status is worked out against the adapter's whole data list, not this
                // field alone.
                title.setTitle(it.fieldName.orEmpty(), it.required(adapter.dataList), color)
                layout.bind(it, pickPhoto)
                // Called after the default title and image binding, so belong can adjust what was
                // already set.
                belong?.bindFormAdapterItemView(itemView, it, position)
            }
        }
    }

    companion object {
        private val TAG = UploadImgWithTipDelegate::class.java.simpleName
    }
}
