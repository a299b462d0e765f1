package com.zendenor.base.work.order.entity

import java.io.Serializable

/**
 * 工单列表项
 */
class OrderRecordBean(
    val ticketSn: String? = null,
    val ticketRecordTitle: String? = null,
    val ticketTypeName: String? = null,
    /** 工单简述 */
    val brief: String? = null,
    val picture: String? = null,
    /** 报修人 */
    val ticketPerson: String? = null,
    val avatar: String? = null,
    val memberName: String? = null,
    /** 报单人 */
    val createdByName: String? = null,
    /** 报单人企业 */
    val companyName: String? = null,
    val createdAt: Long? = null,
    var status: Int? = null,
    var statusName: String? = null,
    /** 超时督办级别: 1 一级, 2 二级, 3 三级 */
    var supLevel: Int? = null,
    /** 是否有杂费 */
    val sundryFeeFlag: Boolean? = null,
    /** 是否为协同工单 */
    val isCoProcessor: Boolean = false
) : Serializable
