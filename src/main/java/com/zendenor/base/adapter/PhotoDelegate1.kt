/*
 * Draws a photo cell in a multi-type adapter for items that are PickMediaUtil.PictureBean, with
 * the base_adapter_multi_photo_image1 layout. initHolder registers ivPhoto and ivDelete for clicks
 * and shows the delete button only when editEnable is true. bindHolder loads the bean's path into
 * ivPhoto, passing dp(4), with banner_error shown both while loading and on failure.
 */
package com.zendenor.base.adapter

import android.widget.ImageView
import com.zendenor.base.R
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp
import com.zendenor.utils.image.loadObject
import com.zendenor.utils.photo.PickMediaUtil

/**
 * 就是一张图片和一个删除按钮，删除按钮仅在可编辑时显示
 * */
class PhotoDelegate1(private val editEnable: Boolean) :
    MultiAdapterDelegateAbs<PickMediaUtil.PictureInf>(R.layout.base_adapter_multi_photo_image1) {

    override fun isForViewType(t: PickMediaUtil.PictureInf, position: Int): Boolean {
        return t is PickMediaUtil.PictureBean
    }

    override fun MyBaseViewHolder<PickMediaUtil.PictureInf>.initHolder() {
        clickView(this, R.id.ivPhoto)
        clickView(this, R.id.ivDelete)
        // Set once per holder, since editEnable never changes after construction.
        setVisible(R.id.ivDelete, editEnable)
    }

    override fun MyBaseViewHolder<PickMediaUtil.PictureInf>.bindHolder(
        t: PickMediaUtil.PictureInf, pos: Int, payload: String?
    ) {
        val ivPhoto = findView<ImageView>(R.id.ivPhoto)
        (getBean() as? PickMediaUtil.PictureBean)?.run {
            ivPhoto.loadObject(
                this.path, dp(4), placeholder = R.mipmap.banner_error, error = R.mipmap.banner_error
            )
        }
    }
}
