/*
 * Contract for home-screen list items: a type code and a priority, both defaulting to 0, plus the
 * known type constants.
 */
package com.zendenor.scaffold.bean

import java.io.Serializable

interface HomeAdapterBean:Serializable{
    /**
     * The default 0 matches none of the companion constants, which start at 1000.
     */
    fun getType(): Int{
        return 0
    }
    /**
     * Returns 0 unless overridden, so items keeping the default have equal priority.
     */
    fun getPriority():Int{
        return 0
    }
    companion object{
        const val TYPE_HOME_MENU = 1000 // 首页菜单
        const val TYPE_ANNOUNCE = 1001 // 公告
        const val TYPE_IMAGE = 1002 // 图片
        const val TYPE_BANNER = 1003 // banner
        const val TYPE_MEET_ROOM = 1004 // 会议室
        const val TYPE_ACTIVITY = 1005 // 近期活动
        const val TYPE_INFORMATION = 1006 // 党委通知
        const val TYPE_ENTERPRISE_SERVICE = 1007 // 企业服务
        const val TYPE_ACTIVITY2 = 1008
        const val TYPE_TOP_HEADER = 1009
        const val TYPE_RECOMMEND = 1010 // 推荐相关
        const val TYPE_ACTIVITY3 = 1011
        const val TYPE_RESOURCE_ROOM = 1011
        const val TYPE_INFORMATION2 = 1011 // 党委通知
    }
}
