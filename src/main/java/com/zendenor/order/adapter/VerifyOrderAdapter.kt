/*
 * Builds the confirm-order list for integral goods from AdapterInf items, each drawn by its
 * matching delegate. Only the address delegate gets a callback, jump2AddressList, which it uses to
 * open address selection.
 */
package com.zendenor.order.adapter

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.order.R
import com.zendenor.order.base.adapter.FlexButtonsDelegate
import com.zendenor.order.base.adapter.OrderDetailDescriptionDelegate
import com.zendenor.order.base.adapter.OrderDetailSpaceDelegate
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.MyBaseAdapter.ItemViewDelegate

/**
 * 确认订单（积分商品）：地址、商品、文本与按钮
 */
class VerifyOrderAdapter(
    context: Context,
    val owner: LifecycleOwner,
    private val jump2AddressList: (String) -> Unit
) : MyBaseAdapter<AdapterInf>(context) {

    /**
     * The delegates are created once per adapter. owner is kept as a public property, but none of
     * these delegates receives it.
     */
    override fun addDelegate(): MutableList<ItemViewDelegate<AdapterInf>> = mutableListOf(
        OrderDetailSpaceDelegate(R.color.c12),//分割
        ChooseOrderAddressDelegate(jump2AddressList),//地址
        IntegralGoodsDelegate(),//积分商品
        SingleTextDelegate(),//文本
        OrderDetailDescriptionDelegate(),//描述
        FlexButtonsDelegate(),//按钮
    )
}
