/*
 * Binds an image field of an approval detail form. It claims any DetailFormEntity flagged isImg,
 * shows fieldDesc as the label and hands attrValue to a MultiPhotoView through bindData. As with
 * the text rows, bindHolder reads the holder's bean, and initHolder prepares nothing.
 */
package com.zendenor.approval.adapter

import android.widget.TextView
import com.zendenor.approval.R
import com.zendenor.approval.entity.DetailFormEntity
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp

internal class DetailImgDelegate : MultiAdapterDelegateAbs<AdapterInf>(R.layout.approval_adapter_detail_form_img) {
    override fun isForViewType(t: AdapterInf, position: Int) = t is DetailFormEntity && t.isImg

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {

    }

    override fun MyBaseViewHolder<AdapterInf>.bindHolder(t: AdapterInf, pos: Int, payload: String?) {
        // views come from the holder's cache, or are looked up once and cached
        val tvName = (map[R.id.tvName] as? TextView ?: synchronized(itemView) {
            itemView.findViewById<TextView>(R.id.tvName)?.also { map[R.id.tvName] = it }
        })!!
        val ivPhoto = (map[R.id.ivPhoto] as? MultiPhotoView ?: synchronized(itemView) {
            itemView.findViewById<MultiPhotoView>(R.id.ivPhoto)?.also { map[R.id.ivPhoto] = it }
        })!!
        (bean as? DetailFormEntity)?.run {
            tvName.text = fieldDesc
            // A null attrValue reaches bindData as an empty string.
            ivPhoto.bindData(attrValue ?: "")
            // Index 0 gets 15dp top padding and every other row none; bottom padding is always
            // 15dp.
            this@bindHolder.itemView.setPadding(0, if (index == 0) dp(15) else 0, 0, dp(15))
        }
    }
}
