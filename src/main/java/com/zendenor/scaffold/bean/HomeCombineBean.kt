package com.zendenor.scaffold.bean

import com.zendenor.base.bean.ActivityListEntity2
import com.zendenor.base.bean.AdBean
import com.zendenor.base.bean.AnnouncementBean
import com.zendenor.base.bean.InformationBean
import com.zendenor.base.bean.ListResponse
import com.zendenor.base.room.bean.MeetingListBean
import java.io.Serializable

/**
 * 首页各接口的数据合并在一起
 */
class HomeCombineBean : Serializable {
    /** banner广告 */
    var adBeanList: List<AdBean>? = null

    /** 首页菜单 */
    var homeMenuList: List<HomeMenuAuthBean>? = null

    /** 公告 */
    var announcementListBean: ListResponse<AnnouncementBean>? = null

    /** 会议室 */
    var meetRoomList: ListResponse<MeetingListBean>? = null

    /** 活动 */
    var activities2: ListResponse<ActivityListEntity2>? = null

    /** 资讯 */
    var news: ListResponse<InformationBean>? = null

    /** 资讯（横向样式） */
    var news2: ListResponse<InformationBean>? = null

    /** 企业服务 */
    var enterpriseService: EnterpriseServiceEntity? = null
}
