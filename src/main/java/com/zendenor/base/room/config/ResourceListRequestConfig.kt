/*
 * Sets the constructor's flag and network mode on a resource-list RequestBuilder each time it is
 * invoked. It keeps no other state and returns nothing.
 */
package com.zendenor.base.room.config

import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.room.bean.ResourceMngListBean
import com.lanvotor.net.RequestBuilder

class ResourceListRequestConfig(
    private val flag: Boolean,
    private val netWay: RequestBuilder.NetWay
) :
    (RequestBuilder<BaseRoomService, BaseData<ListResponse<ResourceMngListBean>>, ListResponse<ResourceMngListBean>>) -> Unit {
    override fun invoke(
        builder: RequestBuilder<BaseRoomService, BaseData<ListResponse<ResourceMngListBean>>, ListResponse<ResourceMngListBean>>
    ) {
        // setFlag runs before setNetWay on every call.
        builder.setFlag(flag)
        builder.setNetWay(netWay)
    }
}
