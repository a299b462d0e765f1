/*
 * Shows a comment's attached pictures, inflated from a layout that holds a MultiPhotoView inside a
 * ClaRoundLinearLayout. One RecycledViewPool, either passed in or created per delegate, is given
 * to every holder's photo view so their nested lists share recycled views. bindHolder copies the
 * column count and photo-view delegates from the bean and styles the container from its
 * delegateEntity. It also turns the comma-separated images string into read-only picture beans.
 */
package com.zendenor.order.base.adapter

import androidx.recyclerview.widget.RecyclerView
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundLinearLayout
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.base.bean.setBg
import com.zendenor.base.bean.setViewLine
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.order.base.R
import com.zendenor.order.base.entity.OrderCommentImageDelegateEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.photo.PickMediaUtil

class OrderCommentImageDelegate(private val pool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()) :
    MultiAdapterDelegateAbs<AdapterInf>(R.layout.base_order_adapter_item_order_comment_image) {

    override fun isForViewType(t: AdapterInf, position: Int): Boolean {
        return t is OrderCommentImageDelegateEntity
    }

    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
        val holder = this
        // child views are looked up once and cached on the holder
        val viewPhoto = ((holder.viewCache[R.id.viewPhoto] as? MultiPhotoView)
            ?: synchronized(holder.itemView) {
                // If the id is missing from the inflated layout, the lookup returns null and the
                // !! below throws.
                holder.itemView.findViewById<MultiPhotoView>(R.id.viewPhoto)?.also {
                    holder.viewCache[R.id.viewPhoto] = it
                }
            })!!
        viewPhoto.setRecycledViewPool(pool)
    }

    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        position: Int,
        payload: String?
    ) {
        val holder = this
        val viewPhoto = ((holder.viewCache[R.id.viewPhoto] as? MultiPhotoView)
            ?: synchronized(holder.itemView) {
                holder.itemView.findViewById<MultiPhotoView>(R.id.viewPhoto)?.also {
                    holder.viewCache[R.id.viewPhoto] = it
                }
            })!!
        val llContent = ((holder.viewCache[R.id.llContent] as? ClaRoundLinearLayout)
            ?: synchronized(holder.itemView) {
                holder.itemView.findViewById<ClaRoundLinearLayout>(R.id.llContent)?.also {
                    holder.viewCache[R.id.llContent] = it
                }
            })!!
        val bean = holder.bean as? OrderCommentImageDelegateEntity
        bean?.apply {
            val delegateEntity = delegateEntity
            viewPhoto.setSpanCount(spaceCount)
            viewPhoto.delegateList = delegateList
            // Padding, background and line all come from the same delegateEntity, so one object
            // controls the container's look for this row.
            llContent.setPadding(
                delegateEntity.left,
                delegateEntity.top,
                delegateEntity.right,
                delegateEntity.bottom
            )
            llContent.setBg(ClaRoundStateType.NORMAL, delegateEntity)
            llContent.setViewLine(delegateEntity)
            // A null or empty string gives an empty list; otherwise "a.jpg,b.jpg" splits into two
            // PictureBean objects with id -1000L and an empty third field. Splitting does not
            // trim, so "a.jpg, b.jpg" keeps the leading space in the second path.
            val pictureList = images?.takeIf { it.isNotEmpty() }?.split(",")
                ?.map { PickMediaUtil.PictureBean(-1000L, it, "") }
                ?.toMutableList() ?: arrayListOf()
            // editEnable = false shows the pictures for viewing only.
            viewPhoto.bindData(pictureList, editEnable = false)
        }
    }
}
