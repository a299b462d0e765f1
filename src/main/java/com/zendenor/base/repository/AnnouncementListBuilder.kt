/*
 * Holds a network way and, when invoked on an announcement-list request builder, applies that way
 * to it.
 */
package com.zendenor.base.repository

import com.zendenor.base.bean.AnnouncementBean
import com.zendenor.base.bean.BaseData
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.vm.service.CommonService
import com.lanvotor.net.RequestBuilder

/**
 * 获取通知公告
 */
class AnnouncementListBuilder(val way: RequestBuilder.NetWay) {

    operator fun invoke(requestBuilder: RequestBuilder<CommonService, BaseData<ListResponse<AnnouncementBean>>, ListResponse<AnnouncementBean>>) {
        // Only the net way is set here; no other builder setting is changed by this call.
        requestBuilder.setNetWay(way)
    }
}
