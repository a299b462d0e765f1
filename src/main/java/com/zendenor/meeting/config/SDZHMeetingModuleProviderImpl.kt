/*
 * Supplies this module's meeting behaviour through IMeetingModuleProvider: list item delegates,
 * period status text, detail reserve view, filter view and feature flags. getMeetingListMerge is
 * the only non-trivial path. It collects the repository's recent-and-floor results, puts the
 * caller's meeting list after a title row, and passes the merged list on to the caller's block.
 */
package com.zendenor.meeting.config

import android.content.Context
import android.view.View
import android.widget.TextView
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.copy1
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.bean.RoomTypeBean
import com.zendenor.base.room.config.BaseRoomRepository
import com.zendenor.base.room.widget.MeetingRoomFilterView
import com.zendenor.meeting.R
import com.zendenor.meeting.adapter.MeetingInfoItemDelegate
import com.zendenor.meeting.adapter.MeetingListTitleDelegate
import com.zendenor.meeting.bean.Period
import com.zendenor.meeting.widget.ReserveAbs
import com.zendenor.meeting.widget.ReserveLayoutSDZH
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.utils.adapter.MyBaseAdapter
import com.zendenor.utils.app.s

class SDZHMeetingModuleProviderImpl : IMeetingModuleProvider {
    override fun meetingListDelegate(): MutableList<MyBaseAdapter.ItemViewDelegate<BaseRoomAdapterInf>> {
        return mutableListOf(MeetingInfoItemDelegate(),MeetingListTitleDelegate())
    }

    /**
     * Expired is checked before booked, so a period with both isExpired and isBooked true shows
     * 已过期; only a period with neither shows 空闲.
     */
    override fun setReserveTimeAdapterData(tvStatus: TextView, bean: Period) {
        tvStatus.text = if (bean.isExpired){
            "已过期"
        }else if (bean.isBooked)"已预定" else "空闲"
    }

    override suspend fun getMeetingListMerge(
        repo: BaseRoomRepository,
        resource: Resource<ListResponse<MeetingListBean>>,
        block: suspend (Resource<ListResponse<BaseRoomAdapterInf>>) -> Unit
    ) {
        // The block runs once for each emission of the flow, and each emission is merged with the
        // same resource list.
        repo.getMeetingRecentAndMyFloor(resource).collect{
            // toMutableList makes a new list, so the appends below never change it.data itself.
            val list = it.data?.toMutableList()
            // Append the meeting list after a "more meeting rooms" title when there is any
            if (resource.data?.list?.isNotEmpty() == true) {
                // Both calls add to a copy of it.data; when it.data is null nothing is appended.
                list?.add(RoomTypeBean(s(R.string.meeting_more_meeting_room)))
                list?.addAll(resource.data?.list ?: listOf())
            }
            // When resource.data is null, convert gets null data; otherwise the merged list is
            // passed to copy1 on the original response, which may be null if it.data was null.
            block.invoke(resource.convert(resource.data?.let { data -> data.copy1(list) }))
        }
    }

    /**
     * Returns View.GONE, so callers that apply this value hide the reserve time view.
     */
    override fun visibleReserveTimeView(): Int {
       return View.GONE
    }

    override fun showEmergencyContactAtMeetRoomDetail(): Boolean {
        return true
    }

    override fun getMeetingDetailsReserveView(context: Context): ReserveAbs {
        return ReserveLayoutSDZH(context)
    }

    override fun isSupportWholeDay() = true

    override fun getMeetingRoomFilterView(context: Context) = MeetingRoomFilterView(context)
}
