/*
 * Hooks a host app can override to control how room and resource screens show prices and the room
 * type, and to switch some options on or off. Every member has a default body, so an
 * implementation only overrides what differs. The meeting item view falls back to the meeting
 * price formatter.
 */
package com.zendenor.base.room.config

import android.content.Context
import android.widget.TextView
import com.alibaba.android.arouter.facade.template.IProvider
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.base.room.price.formatPrice
import com.zendenor.base.room.price.formatPriceWithCostTime
import com.zendenor.base.room.widget.TopDetailsBean

/**
 * 会议室、资源的宿主配置，宿主在 /base_room_host/IMeetingRoomProviderImpl 提供实现，
 * 由 [IBaseRoomInfoProviderHelper] 查找。每个方法都有默认值。
 */
interface IBaseRoomProvider : IProvider {

    /**
     * Left empty because none of the defaults need any setup.
     */
    override fun init(context: Context?) {
    }

    /** 会议室列表条目的描述，默认显示价格 */
    fun setMeetingItemView(view: TextView, bean: MeetingListBean) {
        setItemMeetingPrice(view, bean)
    }

    /** 会议室列表条目的价格 */
    fun setItemMeetingPrice(view: TextView, bean: MeetingListBean) {
        // A null unit price is passed on as an empty string, together with the bean's
        // public-resource flag.
        view.text = formatPrice(bean.isPublicResource, bean.unitPrice ?: "")
    }

    /** 资源列表条目的价格 */
    fun setItemMeetingPrice2(view: TextView, bean: ResourceMngListBean) {
        // Unlike the meeting version, this always passes false as the public flag. A null amount
        // or cost time becomes empty text.
        view.text = formatPriceWithCostTime(false, "${bean.amount ?: ""}", "${bean.costTimeIntervalDesc ?: ""}")
    }

    /** 详情顶部的类型 */
    fun setRoomType(view: TextView, bean: TopDetailsBean?) {
        view.text = bean?.roomTypeDesc
    }

    /** 详情是否显示拨打电话的图标 */
    fun showCallPhoneIcon(): Boolean = true

    fun isCustomApp(): Boolean = false

    fun appIsCqchuanyin(): Boolean = false

    /** 筛选中不显示楼层范围 */
    fun isFloorRangeHidden(): Boolean = false
}
