/*
 * Holds one work order's details as a serializable form adapter item, with a helper that reads its
 * collaboration flag.
 */
package com.zendenor.base.work.order.entity

import com.zendenor.base.form.FormAdapterBean
import java.io.Serializable

/**
 * 是否有协助人员
 */
fun OrderDetailsBean.isCooperate(): Boolean {
    // Only the value 1 gives true; null or any other value, such as 0 or 2, gives false.
    return isShowCoProcessorFlag == 1
}

/**
 * 工单详情
 */
class OrderDetailsBean(
    val ticketSn: String = "",
    /** 工单类型id */
    val ticketType: String? = null,
    val ticketRecordTitle: String? = null,
    /** 报修人 */
    val ticketPerson: String? = null,
    val userId: Int = -1,
    val avatar: String? = null,
    val phone: String? = null,
    val status: Int? = null,
    val statusName: String? = null,
    /** 1: 显示协同工单标识 */
    val isShowCoProcessorFlag: Int? = null,
    /** 1: 合并的工单 */
    val isMerge: Int? = null,
    /** 合并工单: 1 主单, 2 副单 */
    val primaryCopy: Int? = null
) : FormAdapterBean(), Serializable
