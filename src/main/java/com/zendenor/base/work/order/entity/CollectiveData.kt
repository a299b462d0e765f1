package com.zendenor.base.work.order.entity

/**
 * 集合式工单的访客登记记录
 */
class CollectiveData(
    val colId: Int = 0,
    val name: String? = null,
    val phone: String? = null,
    val plateNumber: String? = null,
    val visitTimeBegin: Long? = null,
    val visitTimeEnd: Long? = null,
    val passPerson: String? = null,
    val passPhone: String? = null,
    val collectiveTime: String? = null,
    val dxReason: String? = null
)
