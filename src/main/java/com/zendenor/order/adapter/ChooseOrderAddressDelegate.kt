/*
 * Shows the delivery-way and address picker row for ChooseOrderAddressShowEntity. The
 * jump2AddressList callback, given at construction, is attached to each view once in initHolder.
 * bindHolder then refreshes the displayed values on every bind, so all holders share one callback.
 * Both hooks hard-cast itemView, which holds because createItemView builds a
 * ChooseOrderAddressView.
 */
package com.zendenor.order.adapter

import android.view.ViewGroup
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.order.bean.ChooseOrderAddressShowEntity
import com.zendenor.order.widget.ChooseOrderAddressView
import com.zendenor.utils.adapter.MultiAdapterDelegateAbs
import com.zendenor.utils.adapter.holder.MyBaseViewHolder

/**
 * @Description: 选择地址
 *
 */
class ChooseOrderAddressDelegate(
    private val jump2AddressList: (String) -> Unit
) : MultiAdapterDelegateAbs<AdapterInf>() {
    override fun isForViewType(t: AdapterInf, position: Int): Boolean {
        return t is ChooseOrderAddressShowEntity
    }

    override fun MyBaseViewHolder<AdapterInf>.bindHolder(
        t: AdapterInf,
        pos: Int,
        payload: String?
    ) {
        // The hard cast throws if itemView is not a ChooseOrderAddressView, while the when below
        // silently skips a holder bean of another type.
        val chooseOrderAddressView = itemView as ChooseOrderAddressView
        when (val bean = bean) {
            is ChooseOrderAddressShowEntity -> {
                chooseOrderAddressView.bind(
                    bean.deliveryWayStr,
                    bean.pickUpAddress,
                    bean.curAddress,
                    bean.block
                )
            }
        }
    }


    override fun MyBaseViewHolder<AdapterInf>.initHolder() {
        val chooseOrderAddressView = itemView as ChooseOrderAddressView
        // Assigning here rather than in bindHolder sets the callback once per holder instead of on
        // every rebind.
        chooseOrderAddressView.jump2AddressList = jump2AddressList
    }


    override fun createItemView(): ChooseOrderAddressView {
        return ChooseOrderAddressView(context).apply {
            // Plain LayoutParams, so unlike the other rows no bottom margin is set.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
