/*
 * Applies a fixed flag and network mode to a meeting-list RequestBuilder each time it is invoked,
 * so one instance can configure any number of builders.
 */
package com.zendenor.base.room.config

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.room.bean.MeetingListBean
import com.lanvotor.net.RequestBuilder

class MeetingListRequestConfig(private val flag: Boolean, private val netWay: RequestBuilder.NetWay) :
    (RequestBuilder<BaseRoomService, BaseData<ListResponse<MeetingListBean>>, ListResponse<MeetingListBean>>) -> Unit {
    override fun invoke(
        builder: RequestBuilder<BaseRoomService, BaseData<ListResponse<MeetingListBean>>, ListResponse<MeetingListBean>>
    ) {
        // Both values come unchanged from the constructor.
        builder.setFlag(flag)
        builder.setNetWay(netWay)
    }
}
