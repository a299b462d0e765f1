package com.zendenor.approval.entity

import java.io.Serializable

/**
 * 当前用户对审批单的操作信息
 *
 * @param showStatus 1 表示当前用户可以处理
 * @param taskId 当前用户的任务id
 */
data class DetailOperationEntity(
    val showStatus: Int? = null,
    val taskId: String? = null
) : Serializable
