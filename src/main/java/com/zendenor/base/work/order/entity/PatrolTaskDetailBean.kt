/*
 * Serializable patrol task detail. isOff is true only when offline equals 1, so null or any other
 * value gives false.
 */
package com.zendenor.base.work.order.entity

import java.io.Serializable

/**
 * 自由巡检-任务详情
 */
class PatrolTaskDetailBean(
    val taskId: Int? = null,
    val taskSn: String? = null,
    val patrolRecordTitle: String? = null,
    val planName: String? = null,
    /** 1: 离线巡检 */
    val offline: Int? = null
) : Serializable {

    fun isOff(): Boolean = offline == 1
}
