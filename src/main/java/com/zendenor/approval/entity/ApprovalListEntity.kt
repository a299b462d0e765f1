package com.zendenor.approval.entity

import java.io.Serializable

/**
 * 审批列表的一项
 *
 * @param flowSn 审批单号
 * @param flowName 审批名称
 * @param applyUserName 申请人
 * @param createTime 申请时间
 * @param statusDesc 状态
 */
data class ApprovalListEntity(
    val flowSn: String? = null,
    val flowName: String? = null,
    val applyUserName: String? = null,
    val createTime: String? = null,
    val statusDesc: String? = null
) : Serializable
