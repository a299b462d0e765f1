/*
 * Supplies one configuration of the meeting module's views, list item delegates and feature flags,
 * overriding several defaults of IMeetingModuleProvider. Its main logic is getResourceListMerge,
 * which collects recently used resources from the repository, appends a title row and the
 * resources of the given page after them, and passes each merged page to the callback. The
 * remaining overrides return fixed views or flags that hide the reserve time picker and enable
 * whole-day booking and emergency contacts.
 */
package com.zendenor.meeting.config

import android.content.Context
import android.view.View
import com.zendenor.net.entity.Resource
import com.zendenor.net.entity.convert
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.bean.copy1
import com.zendenor.base.room.bean.BaseRoomAdapterInf
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.base.room.bean.RoomTypeBean
import com.zendenor.base.room.config.BaseRoomRepository
import com.zendenor.base.room.widget.MeetingRoomFilterView2
import com.zendenor.meeting.adapter.MeetingInfoItemDelegate2
import com.zendenor.meeting.adapter.MeetingListTitleDelegate
import com.zendenor.meeting.widget.ReserveAbs
import com.zendenor.meeting.widget.ReserveLayoutSDZH
import com.zendenor.utils.adapter.MyBaseAdapter
import kotlinx.coroutines.flow.collect

class CQCYMeetingModuleProviderImpl : IMeetingModuleProvider {

    override fun getMeetingDetailsReserveView(context: Context): ReserveAbs {
        return ReserveLayoutSDZH(context)
    }

    override fun getMeetingRoomFilterView2(context: Context): MeetingRoomFilterView2 {
        return MeetingRoomFilterView2(context)
    }

    /**
     * Returns both the item delegate and a title delegate, whereas the default supplies only the
     * item delegate.
     */
    override fun resourceListDelegate(): List<MyBaseAdapter.ItemViewDelegate<BaseRoomAdapterInf>> {
        return listOf(MeetingInfoItemDelegate2(), MeetingListTitleDelegate())
    }

    override suspend fun getResourceListMerge(
        pageNum: Int,
        pageSize: Int,
        repo: BaseRoomRepository,
        resource: Resource<ListResponse<ResourceMngListBean>>,
        resourceTypeId: Int,
        sort: String?,
        block: suspend (Resource<ListResponse<BaseRoomAdapterInf>>) -> Unit
    ) {
        // Every emission of the recent-resource flow leads to exactly one call to block, with the
        // recent items placed before the page's resources.
        repo.getResourceRecent(pageNum, pageSize, resourceTypeId, resource, sort)
            .collect {
                // The emitted data is treated as a mutable list of adapter items so that more rows
                // can be appended to it in place.
                val adapterResource: Resource<MutableList<BaseRoomAdapterInf>> =
                    it as Resource<MutableList<BaseRoomAdapterInf>>
                val list = adapterResource.data
                val pageResList: Resource<ListResponse<ResourceMngListBean>> = resource

                // Rows are added only when the page has at least one resource. For example, 2
                // recent items and 3 page items give 6 rows: the 2 recent items, the title row,
                // then the 3 page items. A null or empty page list leaves only the recent items.
                pageResList.data?.list?.takeIf { it.isNotEmpty() }
                    ?.let {
                        // 如果有资源数据，那么这里加一个title在两部分之间
                        val titleBean = RoomTypeBean("更多资源")
                        list?.add(titleBean)
                        list?.addAll(pageResList.data?.list ?: emptyList())
                    }

                // The page's ListResponse is copied around the merged list. The result is null
                // when the page has no data.
                val copy = pageResList.data?.copy1(list)

                val convert = pageResList.convert(copy)
                block(convert)
            }
    }

    /**
     * Hides the reserve time view, where the default returns View.VISIBLE.
     */
    override fun visibleReserveTimeView(): Int {
        return View.GONE
    }

    override fun isSupportWholeDay(): Boolean {
        return true
    }

    override fun showEmergencyContactAtMeetRoomDetail(): Boolean {
        return true
    }
}
