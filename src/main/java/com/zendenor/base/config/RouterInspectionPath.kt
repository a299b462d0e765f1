package com.zendenor.base.config

/**
 *  设备巡检 模块
 */
object RouterInspectionPath {

    //巡检任务-日周月
    const val INSPECTION_TASK_ATY = "/inspection/InspectionTaskAty"
    //巡检任务-添加巡检记录
    const val INSPECTION_ADD_RECORD_ATY = "/inspection/InspectionAddRecordAty"
    //巡检任务-任务详情
    const val INSPECTION_TASK_DETAIL_ATY = "/inspection/InspectionTaskDetailAty"

    //巡检记录管理
    const val INSPECTION_RECORD_LIST_ATY = "/inspection/InspectionRecordListAty"     //巡检记录列表

}
