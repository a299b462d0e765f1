/*
 * Registers a room provider with ARouter under "/base_room_host/IMeetingRoomProviderImpl". It
 * writes a list item's price into a TextView through formatPrice and reports this app as
 * cqchuanyin.
 */
package com.zendenor.cqchuanyin.service

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.config.IBaseRoomProvider
import com.zendenor.base.room.price.formatPrice
import com.zendenor.cqchuanyin.R

/**
 * 会议室相关业务
 *
 */
@Route(path = "/base_room_host/IMeetingRoomProviderImpl")
class IBaseRoomProviderImpl : IBaseRoomProvider {

    override fun setItemMeetingPrice(
        textView: TextView,
        bean: MeetingListBean,
    ) {
        // A null unitPrice is passed on as an empty string.
        textView.text = formatPrice(
            bean.isPublicResource,
            bean.unitPrice ?: "",
            R.color.color_f55f4e,
            16,
            R.color.c17,
            12
        )
    }

    override fun appIsCqchuanyin(): Boolean {
        return true
    }


}
