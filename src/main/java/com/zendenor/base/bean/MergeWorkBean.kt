package com.zendenor.base.bean

/**
 * 可合并的工单
 *
 * @param ticketSn 工单号
 * @param ticketRecordTitle 标题
 * @param statusName 状态
 * @param ticketTypeName 类型
 * @param brief 简述
 * @param site 位置
 * @param createdAt 创建时间
 * @param ticketPerson 提单人
 */
data class MergeWorkBean(
    val ticketSn: String? = null,
    val ticketRecordTitle: String? = null,
    val statusName: String? = null,
    val ticketTypeName: String? = null,
    val brief: String? = null,
    val site: String? = null,
    val createdAt: Long? = null,
    val avatar: String? = null,
    val ticketPerson: String? = null
)
