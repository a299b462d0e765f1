/*
 * Binds a list row that shows a name on the left and a read-only strip of photos on the right,
 * with padding, background and divider taken from the entity's delegate settings. The
 * RecycledViewPool given to the constructor is attached to each row's photo view at holder
 * creation, so all rows from one delegate instance share photo item views. bindHolder then turns
 * the comma-separated image string into picture beans.
 */
package com.zendenor.order.adapter

import androidx.recyclerview.widget.RecyclerView
import cn.zenbevel.round.view.inf.ClaRoundStateType
import cn.zenbevel.round.view.widget.ClaRoundConstraintLayout
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.base.bean.setBg
import com.zendenor.base.bean.setViewLine
import com.zendenor.base.widget.MultiPhotoView
import com.zendenor.order.R
import com.zendenor.order.base.entity.OrderLeftTextRightImgDelegateEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.photo.PickMediaUtil

/**
 * 左文字右图片分割线类型
 */
class LeftTextRightImageDelegate(private val pool: RecyclerView.RecycledViewPool = RecyclerView.RecycledViewPool()) :
    MultiAdapterDelegateAbs<AdapterInf>(R.layout.order_adapter_item_left_text_right_image) {

    /**
     * This runs once per holder, so the pool is already set before any bind.
     */
    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
        val viewPhoto: MultiPhotoView = getView(R.id.viewPhoto)
        viewPhoto.setRecycledViewPool(pool)
    }

    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        pos: Int,
        payload: String?
    ) {
        val viewPhoto: MultiPhotoView = getView(R.id.viewPhoto)
        val constraintLayout: ClaRoundConstraintLayout = getView(R.id.llContent)
        // Items of other types end the bind here, leaving the views as the last bind left them.
        val bean = this.bean as? OrderLeftTextRightImgDelegateEntity ?: return
        val delegate = bean.delegateEntity
        constraintLayout
            .setPadding(delegate.left, delegate.top, delegate.right, delegate.bottom)
        constraintLayout.setBg(ClaRoundStateType.NORMAL, delegate)
        constraintLayout.setViewLine(delegate)
        setText(R.id.tvName, bean.name)

        // For example, "a.jpg,,b.jpg" splits into three parts. The blank part is dropped, leaving
        // two beans with id -1000 and an empty third field. Null images give an empty list.
        val imageList =
            bean.images?.split(",")?.filter { it.isNotBlank() }?.map { PickMediaUtil.PictureBean(-1000, it, "") }?.toMutableList()
                ?: ArrayList()
        viewPhoto.bindData(imageList, editEnable = false)
    }

    override fun isForViewType(t: AdapterInf, position: Int): Boolean =
        t is OrderLeftTextRightImgDelegateEntity
}
