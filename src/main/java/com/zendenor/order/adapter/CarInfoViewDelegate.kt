/*
 * Shows vehicle details for OrderCarInfoDelegateEntity rows: isForViewType selects the row,
 * createItemView builds one full-width CarInfoView with a 12dp bottom gap, and bindHolder hands
 * the entity's carInfoShowEntity to it.
 */
package com.zendenor.order.adapter

import android.view.View
import android.view.ViewGroup
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.order.base.widget.CarInfoView
import com.zendenor.order.bean.OrderCarInfoDelegateEntity
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder
import com.zendenor.utils.app.dp

/**
 * @Description: 车辆信息展示
 */
class CarInfoViewDelegate : MultiAdapterDelegateAbs<AdapterInf>() {
    override fun isForViewType(t: AdapterInf, position: Int): Boolean {
        return t is OrderCarInfoDelegateEntity
    }

    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        pos: Int,
        payload: String?
    ) {
        val carInfoView = itemView as? CarInfoView
        // Reads t directly; the hard cast relies on isForViewType accepting only
        // OrderCarInfoDelegateEntity, and any other type would throw ClassCastException.
        carInfoView?.bind((t as OrderCarInfoDelegateEntity).bean.carInfoShowEntity)
    }

    /**
     * Nothing is wired once per holder; all content comes from bindHolder.
     */
    override fun MyBaseViewHolder<AdapterInf>.initHolder() {

    }

    override fun createItemView(): View {
        return CarInfoView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                this.bottomMargin = 12.dp
            }
        }
    }
}
