package com.zendenor.communication.transfer.entity

/**
 * 转运（移机）申请记录的一项
 */
data class ApplyRecordEntity(
    val id: Long? = null,
    val orderNo: String? = null,
    val orderStatus: Int? = null,
    val orderStatusDesc: String? = null,
    val stationAddressDesc: String? = null,
    val applyTypeDesc: String? = null,
    val photo: String? = null
)
