/*
 * Maps a meeting-list load result to the status layout: code 100062, marked as no data, shows
 * content with an empty list and the adapter's empty view; any other code shows the error view.
 */
package com.zendenor.meeting.ui

import com.zendenor.base.bean.ListResponse
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.base.widget.MultipleStatusLayout
import com.zendenor.meeting.R
import com.zendenor.net.entity.Resource

/**
 * LoadResultHandler
 *
 * @constructor
 * 会议加载结果处理
 *
 * @param aty
 */
class LoadResultHandler(private val aty: MeetingRoomListAty) : (Resource<ListResponse<BaseRoomAdapterInf>>) -> Unit {

    /**
     * kt lambda 处理加载结果逻辑
     *
     * @param resource 网路请求返回的数据
     */
    override fun invoke(resource: Resource<ListResponse<BaseRoomAdapterInf>>) {
        // 100062: 无数据，显示空列表
        if (resource.code == 100062) {
            aty.findViewById<MultipleStatusLayout>(R.id.statusLayout).showContent()
            // PageLoader turns this empty view off again once a later load succeeds with data.
            aty.mAdapter.setShowEmptyView(true)
            aty.mAdapter.refreshData(emptyList())
        } else {
            aty.findViewById<MultipleStatusLayout>(R.id.statusLayout).showError()
        }
    }
}
