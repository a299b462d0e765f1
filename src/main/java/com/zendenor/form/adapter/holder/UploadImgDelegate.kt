/*
 * Renders form items of the upload-image element type as a title above a multi-photo grid. The
 * delegate matches items, inflates the row layout and builds holders. Each holder runs the shared
 * init lambda once, at construction, to wire the photo view's change listener. bind then records
 * the bean and position, draws the title and hands the bean's image list to the photo view. Photo
 * edits are written back into the bean, and the form is asked to refresh that row.
 */
package com.zendenor.form.adapter.holder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zendenor.base.entity.FieldElementCode
import com.zendenor.base.entity.FormField
import com.zendenor.base.entity.required
import com.zendenor.base.form.FormAdapterBean
import com.zendenor.base.form.FormBelong
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.base.widget.RequiredTitleView
import com.zendenor.form.R
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.logE
import com.zendenor.utils.photo.PickMediaUtil

class UploadImgDelegate(
    private val pool: RecyclerView.RecycledViewPool,
    private val belong: FormBelong?,
    private val refreshFormItem: (refreshAll: Boolean, pos: Int, tag: String) -> Unit,
    private val pickPhoto: (maxSize: Int, selectList: List<PickMediaUtil.PictureBean>?, callback: (List<PickMediaUtil.PictureBean>) -> Unit) -> Unit,
) : MyBaseAdapter.ItemViewDelegate<FormAdapterBean>() {
    /**
     * Shared by every holder. The listener reads the bean and position when each event fires, not
     * at setup, so a recycled holder acts on whatever item it is bound to at that moment.
     */
    private val initHolder: (holder: MyBaseViewHolder<FormAdapterBean>) -> Unit = {
        // views are looked up once and then cached on the holder
        val viewPhoto: MultiPhotoView = ((it.views[R.id.viewPhoto] as? MultiPhotoView) ?: synchronized(it.itemView) {
            it.itemView.findViewById<MultiPhotoView>(R.id.viewPhoto)?.also { found -> it.views[R.id.viewPhoto] = found }
        })!!
        viewPhoto.setRecycledViewPool(pool)
        viewPhoto.photoChangeListener = { source ->
            logE("covertHolder() called with: list = $source", TAG)
            val bean: FormField? = it.getBean() as? FormField
            if (bean != null) {
                // The bean takes the photo view's list as it is given, and notEmpty tracks it:
                // removing the last photo leaves an empty list and sets notEmpty to false.
                bean.imgList = source
                bean.notEmpty = source.isNotEmpty()
                // getPos can be null before the first bind; in that case the bean is still updated
                // but no refresh is requested.
                it.getPos()?.run {
                    refreshFormItem(false, this, "")
                }
            }
        }
    }

    override fun isForViewType(t: FormAdapterBean, position: Int): Boolean {
        if (t is FormField) {
            // Any item that is not a FormField never matches this delegate, whatever its type.
            return t.fieldElementCode == FieldElementCode.UPLOAD_IMG
        }
        return false
    }

    override fun convertHolder(parent: ViewGroup): MyBaseViewHolder<FormAdapterBean> {
        return UploadImgHolder(
            initHolder,
            inflater.inflate(R.layout.adapter_form_upload_img_new, parent, false),
            this
        )
    }

    companion object {
        private val TAG: String = UploadImgDelegate::class.java.simpleName
    }

    class UploadImgHolder(
        initHolder: (holder: MyBaseViewHolder<FormAdapterBean>) -> Unit,
        view: View,
        private val delegate: UploadImgDelegate
    ) : MyBaseViewHolder<FormAdapterBean>(view) {
        /**
         * Running initHolder here means the listener exists before the first bind call.
         */
        init {
            initHolder(this)
        }

        override fun bind(t: FormAdapterBean, position: Int, payload: String?) {
            setBean(t)
            setPos(position)
            val viewPhoto: MultiPhotoView = ((views[R.id.viewPhoto] as? MultiPhotoView) ?: synchronized(itemView) {
                itemView.findViewById<MultiPhotoView>(R.id.viewPhoto)?.also { found -> views[R.id.viewPhoto] = found }
            })!!
            val tvTitle: RequiredTitleView = ((views[R.id.tvTitle] as? RequiredTitleView) ?: synchronized(itemView) {
                itemView.findViewById<RequiredTitleView>(R.id.tvTitle)?.also { found -> views[R.id.tvTitle] = found }
            })!!
            val bean: FormField? = getBean() as? FormField
            if (bean != null) {
                // Falls back to R.color.c4 when there is no belong or it returns null.
                val titleColorRes = delegate.belong?.getTitleColorRes() ?: R.color.c4
                tvTitle.setTitle(
                    bean.fieldName.orEmpty(),
                    required = bean.required(delegate.adapter.dataList),
                    titleColorRes
                )
                // A null list is replaced by an empty one stored back on the bean, so the bean and
                // the photo view share one list instance.
                val imgList = bean.imgList ?: mutableListOf()
                bean.imgList = imgList
                viewPhoto.bindData(
                    imgList,
                    10,
                    delegate.pickPhoto
                )
                // 绑定公共方法
                delegate.belong?.bindFormAdapterItemView(itemView, bean, position)
            }
        }

    }
}
