package com.zendenor.scaffold.bean

/**
 * Sbp首页（物业端工作台）的条目类型，宿主通过 ScaffoldProvider.getSbpHomeItem 选择显示哪些
 */
enum class SbpHomeItemType {
    /** 物业数据：总收入 */
    PROPERTY_TOTAL,

    /** 物业数据：经营收入 */
    PROPERTY_OPERATE,

    /** 物业数据：服务收入 */
    PROPERTY_SERVICE,

    /** 我的待办：工单 */
    TO_DO_OF_ORDER,

    /** 我的待办：督办工单 */
    SUPERVISE_OF_ORDER,

    /** 我的待办：巡更 */
    TO_DO_OF_PATROL,

    /** 我的待办：巡检 */
    TO_DO_OF_INSPECTION,

    /** 我的待办：巡更待同步 */
    WAIT_SYNC_OF_PATROL,

    /** 我的待办：审批 */
    TO_DO_OF_APPROVAL,

    /** 我的团队：工单 */
    TO_DO_OF_TEAM_ORDER,

    /** 我的团队：巡更 */
    TO_DO_OF_TEAM_PATROL,

    /** 我的团队：督办 */
    SUPERVISE_OF_TEAM,

    /** 我的任务 */
    My_Task,

    /** 我的审批 */
    My_AUDIT_INFOS,
}
