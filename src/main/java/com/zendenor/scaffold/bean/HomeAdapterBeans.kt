/*
 * Wraps each home-page section's data in a class whose getType returns a HomeAdapterBean constant.
 * Adapter delegates compare that constant in isForViewType to pick a layout. HomeAdapterBean(data)
 * never yields HomeBannerBean or HomeNewsBean2. A list of AdBean always becomes HomeTopBean, and a
 * list of InformationBean always becomes HomeNewsBean.
 */
package com.zendenor.scaffold.bean

import com.zendenor.base.bean.ActivityListEntity2
import com.zendenor.base.bean.AdBean
import com.zendenor.base.bean.AnnouncementBean
import com.zendenor.base.bean.InformationBean
import com.zendenor.base.entity.ActivityItemBean
import com.zendenor.base.room.bean.MeetingListBean
import com.zendenor.base.room.bean.ResourceMngListBean

/** 首页顶部：banner广告 */
class HomeTopBean(val list: List<AdBean>) : HomeAdapterBean {
    override fun getType(): Int = HomeAdapterBean.TYPE_TOP_HEADER
}

/** 首页中部的banner广告 */
class HomeBannerBean(val list: List<AdBean>) : HomeAdapterBean {
    /**
     * TYPE_BANNER is the type that HomeBannerDelegate claims.
     */
    override fun getType(): Int = HomeAdapterBean.TYPE_BANNER
}

/** 首页菜单 */
class HomeMenuList(val items: List<HomeMenuAuthBean>) : HomeAdapterBean {
    override fun getType(): Int = HomeAdapterBean.TYPE_HOME_MENU
}

/** 公告 */
class HomeAnnouncementList(val list: List<AnnouncementBean>) : HomeAdapterBean {
    override fun getType(): Int = HomeAdapterBean.TYPE_ANNOUNCE
}

/** 会议室预定 */
class HomeMeetRoomBean(val list: List<MeetingListBean>, val needLogin: Boolean = true) : HomeAdapterBean {
    /**
     * needLogin defaults to true, and the factory never passes another value.
     */
    override fun getType(): Int = HomeAdapterBean.TYPE_MEET_ROOM
}

/** 资源预定 */
class HomeMeetRoomBean2(val list: List<ResourceMngListBean>, val needLogin: Boolean = true) : HomeAdapterBean {
    override fun getType(): Int = HomeAdapterBean.TYPE_RESOURCE_ROOM
}

/** 近期活动 */
class HomeActivityBean(val list: List<ActivityItemBean>) : HomeAdapterBean {
    override fun getType(): Int = HomeAdapterBean.TYPE_ACTIVITY
}

/** 活动（新样式） */
class HomeActivity2Bean(val list: List<ActivityListEntity2>) : HomeAdapterBean {
    override fun getType(): Int = HomeAdapterBean.TYPE_ACTIVITY2
}

/** 资讯 */
class HomeNewsBean(val list: List<InformationBean>) : HomeAdapterBean {
    override fun getType(): Int = HomeAdapterBean.TYPE_INFORMATION
}

/** 资讯（横向样式） */
class HomeNewsBean2(val list: List<InformationBean>) : HomeAdapterBean {
    /**
     * Shares InformationBean with HomeNewsBean but reports its own type, so a different delegate
     * can draw it.
     */
    override fun getType(): Int = HomeAdapterBean.TYPE_INFORMATION2
}

/** 企业服务 */
class HomeEnterpriseServiceBean(
    val title: String,
    val showMore: Boolean,
    val list: List<EnterpriseServiceItemEntity>,
) : HomeAdapterBean {
    /**
     * When built by HomeAdapterBean(data), title already carries the string-resource fallback.
     */
    override fun getType(): Int = HomeAdapterBean.TYPE_ENTERPRISE_SERVICE
}
