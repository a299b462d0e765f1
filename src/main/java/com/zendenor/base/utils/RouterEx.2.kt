package com.zendenor.base.utils

/***
 * 路由的ID
 */
object RouterEx {
    //跳转WEB界面
    const val WEB_ROUTER_ID = 10001
    //微信开通空间
    const val PRIZE_RECORD_ATY_ROUTER_ID = 13001
    /**
     * The IDs are plain Int constants, so a new entry needs a value not used by any other entry
     * here.
     */
    const val WX_MINI_PROGRAM_ROUTER_ID = 10002;

    //车牌详情
    const val My_CAR_DETAIL_ID = 12107


    //资源空间详情页面
    const val RESOURCE_ROOM_ID = 11604

    //我的订单车牌详情
    const val My_ORDER_CAR_DETAIL_ID = 12501
    //核拼
    const val VERIFY_ORDER_ATY_ROUTER_ID = 13002
    //车牌选择
    const val My_ADDRESS_LIST_ATY_ROUTER_ID = 13003
    //我的工单
    const val My_WORK_ORDER = 12006
    //推车通---我的工单列表
    const val My_WORK_CURSERS = 12007
    //我的价格管理
    const val My_WORK_CURSERS_12008 = 12008
}
