/*
 * Holds relative HTTP endpoint paths as compile-time string constants, one per request. None
 * starts with a slash, and most contain a version segment such as v1, v2 or v3 after a service
 * prefix.
 */
package com.zendenor.scaffold.config

/**
 * Because each entry is a const val, its value is inlined into callers at compile time, so
 * changing a path means rebuilding the modules that use it.
 */
object ScaffoldApi {

    // 可用token测试推送
    const val PUSH_TEST = "tik/v1/push-test"

    // 可用token测试发送短信
    const val MESSAGE_TEST = "common/v1/tool/sms-test"

    // 获取工作台权限
    const val BOARD_PERMISSION = "home/v1/app/board/permission"

    // 获取首页广告信息接口
    const val ADVERTI_SEMENT = "advertise/v1/app/advertisement"

    // 协议状态码查询
    const val AGGREEMENT_STATUS_CODE = "foundation/v1/foundation-agreement-status-code"

    /** 僵尸车 **/
    const val JSCAR_LIST = "park/v1/zombie-car/page"

    // 添加黑名单
    const val REMOVE_JSCAR = "park/v1/app/zombie-car/add-black-list"

    // 获取用户手机号
    const val USERS_PHONE = "usr/v1/user-phone"

    // 获取新功能主页权限
    const val HOME_MENU_AUTH = "biz/v2/app/mainmenu-list"

    // 获取新功能主页权限v3
    const val HOME_MENU_AUTH_V3 = "biz/v3/app/mainmenu-list"

    // 收费统计
    const val ALL_INCOME = "home/v1/board/all-income"

    // 工单数据看板
    const val DATA_BOARD = "tik/v1/ticket-datas/data-board"

    // 获取所有工单，轮询，审批的待办统计
    const val WORK_BENCH_DATA = "tik/v1/ticket-datas/statistic"

    // 获取巡查数据统计
    const val PATROL_DATA = "patrol/v1/app/patrol-data/statistic"

    // 获取所有巡检待办统计
    const val INSPECTION_TO_DO = "inspection/v1/app/task-record/statistic"

    // 派单统计
    const val TOTAL_REPORT = "tik/v1/app/ticket-datas/total-report"

    // 待审批，待发起审批数量
    const val APPROVAL_NUMBER = "appro/v1/flow-record/statistic"

    // 获取团队工单统计
    const val LOAD_TEAM_TO_DO_STATISTIC = "tik/v1/app/team-statistic"

    // 获取企业服务列表
    const val LOAD_ENTERPRISE_SERVICE = "entservice/v1/app/entservice-type-list"
}
