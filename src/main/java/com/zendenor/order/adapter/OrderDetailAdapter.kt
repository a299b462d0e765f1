/*
 * Builds the order-detail list by registering one delegate per kind of detail row. Items such as
 * status, description, photos, meeting, meal, vehicle, supplies, QR codes, address, goods and
 * buttons each get their own delegate. Those delegates' isForViewType checks decide which one
 * draws each AdapterInf item. The adapter only supplies shared styling. The caller's spaceColor
 * goes to the divider delegate, and a 12dp start inset goes to the photo, supplies title and track
 * delegates. The track delegates are built by a helper and added after the fixed list.
 */
package com.zendenor.order.adapter

import android.content.Context
import androidx.annotation.ColorRes
import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.order.R
import com.zendenor.order.base.adapter.FlexButtonsDelegate
import com.zendenor.order.base.adapter.OrderCommentImageDelegate
import com.zendenor.order.base.adapter.OrderDetailCopyDelegate
import com.zendenor.order.base.adapter.OrderDetailDescriptionDelegate
import com.zendenor.order.base.adapter.OrderDetailSpaceDelegate
import com.zendenor.order.base.adapter.OrderDetailStatusDelegate
import com.zendenor.order.base.adapter.detailTrackDelegateList
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.adapter.MyBaseAdapter.ItemViewDelegate
import com.zendenor.utils.app.dpToPx
import com.zendenor.utils.app.dpToPxF
import com.zendenor.utils.app.resColor

/**
 *@description: 订单详情
 */
class OrderDetailAdapter(context: Context,@ColorRes private val spaceColor:Int) : MyBaseAdapter<AdapterInf>(context) {
    /**
     * Lazy, so the colour is resolved from context only when addDelegate first needs it.
     */
    private val trackBgColor by lazy { context.resColor(R.color.c11) }
    private val trackRadius = dpToPxF(4)
    private val start = dpToPx(12)

    /**
     * Builds a fresh list each call; its order is the registration order given to MyBaseAdapter.
     */
    override fun addDelegate(): MutableList<ItemViewDelegate<AdapterInf>> {
        val list = mutableListOf<ItemViewDelegate<AdapterInf>>(
            OrderDetailStatusDelegate(),//详情 - 状态
            OrderDetailDescriptionDelegate(),//详情描述
            OrderCommentDelegate(),//去评价
            OrderCommentImageDelegate(),//图片
            MeetingQrDelegate(),//会议室 - 会议码
            MealOrderDetailRoomDelegate(),//订餐
            MeetingInfoDelegate(),//会议信息
            MealCountOrderDetailDelegate(),//订餐 - 汇总
            MealOrderDetailDaysDelegate(),//订餐 - 时间列表
            CarInfoViewDelegate(),//车辆信息
            LeftTextRightImageDelegate(),
            OrderDetailCopyDelegate(),
            OrderDetailSpaceDelegate(spaceColor),//分割线
            OnePhotoDelegate(start),
            SuppliesListTitleDelegate(start),//物资列表 标题
            SuppliesListDelegate(),//物资列表
            SuppliesQrCodeDelegate(),//物资二维码
            BaseQrDelegate(),//基础的二维码
            OrderAddressDelegate(),//地址
            IntegralGoodsDelegate(),//积分商品
            FlexButtonsDelegate(),//按钮
        )
        // The track delegates are created with the 12dp inset, the 4dp radius and the resolved
        // colour, and are appended last.
        list.addAll(detailTrackDelegateList(start,trackRadius,trackBgColor))
        return list
    }
}
