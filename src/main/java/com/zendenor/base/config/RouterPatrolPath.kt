/*
 * Holds route path strings for patrol screens under the /property group, plus a patrol module
 * provider path.
 */
package com.zendenor.base.config

/**
 * NFC_BIND_DIALOG_ATY ends in NfcDialogActivity and PATROL_TASK_VIDEO_ATY in VideoAty, so the last
 * segment does not always repeat the constant name.
 */
object RouterPatrolPath {
    //巡更:录入障碍
    const val INPUT_BARRIER_ATY = "/property/InputBarrierAty"
    //巡更:选择工单
    const val CHOOSE_ORDER_TYPE_ATY = "/property/ChooseOrderTypeAty"
    //巡更:标准作业
    const val STANDARD_WORK_ATY = "/property/StandardWorkAty"
    //巡更:作业结果
    const val WORK_RESULT_ATY = "/property/WorkResultAty"
    //巡更:nfc绑定列表
    const val NFC_BIND_LIST_ATY = "/property/NfcBindListAty"
    //巡更:nfc绑定对话框
    const val NFC_BIND_DIALOG_ATY = "/property/NfcDialogActivity"

    //体系化-巡逻-巡逻打卡
    const val PATROL_SIGN_ATY = "/property/PatrolSignAty"
    //体系化-巡逻-任务详情
    const val PATROL_TASK_DETAIL_ATY = "/property/PatrolTaskDetailAty"
    //体系化-巡逻-任务列表
    const val PATROL_TASK_LIST_ATY = "/property/PatrolTaskListAty"
    //体系化-巡逻-视频
    const val PATROL_TASK_VIDEO_ATY = "/property/VideoAty"
    //体系化-巡逻-任务列表(新)
    const val PATROL_TASK_LIST_ATY_NEW = "/property/PatrolTaskListAty2"
    //体系化-巡逻-待同步
    const val PATROL_WAIT_SYNC_ATY = "/property/PatrolWaitSyncAty"
    //体系化-巡逻-上报
    const val REPORT_ATY = "/property/ReportAty"

    /**
     * Uses the /host_property group, host before the name, whereas the order and parking providers
     * put _host after it.
     */
    const val I_HOST_PATROL_PROVIDER_IMPL = "/host_property/IPatrolModuleProviderImpl"
}
