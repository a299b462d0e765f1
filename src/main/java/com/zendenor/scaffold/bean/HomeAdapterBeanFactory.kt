/*
 * Turns one home-page response into at most one list section. Existing sections pass through
 * unchanged, and a ListResponse is unwrapped and handled again as its list. A plain list is
 * classified by its first element, and filterIsInstance then keeps only elements of that type.
 * Example: a list of three AnnouncementBean gives a HomeAnnouncementList with three items, while
 * an empty list gives null. A menu list whose items all have isShow false still gives a
 * HomeMenuList, but with no items.
 */
package com.zendenor.scaffold.bean

import com.zendenor.base.bean.ActivityListEntity2
import com.zendenor.base.bean.AdBean
import com.zendenor.base.bean.AnnouncementBean
import com.zendenor.base.bean.InformationBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.entity.ActivityItemBean
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.bean.ResourceMngListBean
import com.zendenor.scaffold.R
import com.zendenor.utils.app.getString

/**
 * 把首页各接口返回的数据转换为首页列表的条目。
 * 无法识别的数据（空列表、待办等首页不显示的数据）返回null。
 */
fun HomeAdapterBean(data: Any?): HomeAdapterBean? {
    return when (data) {
        null -> null
        is HomeAdapterBean -> data
        is EnterpriseServiceEntity -> {
            val list = data.list.orEmpty()
            // An enterprise service area with no entries gives no section, and a missing title
            // falls back to the scaffold_enterprise_service string.
            if (list.isEmpty()) null
            else HomeEnterpriseServiceBean(
                title = data.title ?: getString(R.string.scaffold_enterprise_service),
                showMore = data.showMore(),
                list = list,
            )
        }
        is ListResponse<*> -> HomeAdapterBean(data.list)
        is List<*> -> {
            // The element type decides the section; an empty list gives no section.
            when (data.firstOrNull()) {
                is AdBean -> HomeTopBean(data.filterIsInstance<AdBean>())
                is HomeMenuAuthBean -> HomeMenuList(data.filterIsInstance<HomeMenuAuthBean>().filter { it.isShow })
                is AnnouncementBean -> HomeAnnouncementList(data.filterIsInstance<AnnouncementBean>())
                is ActivityItemBean -> HomeActivityBean(data.filterIsInstance<ActivityItemBean>())
                is ActivityListEntity2 -> HomeActivity2Bean(data.filterIsInstance<ActivityListEntity2>())
                is InformationBean -> HomeNewsBean(data.filterIsInstance<InformationBean>())
                is MeetingListBean -> HomeMeetRoomBean(data.filterIsInstance<MeetingListBean>())
                is ResourceMngListBean -> HomeMeetRoomBean2(data.filterIsInstance<ResourceMngListBean>())
                else -> null
            }
        }
        else -> null
    }
}
