package com.zendenor.order.base.entity

import com.zendenor.base.approval.entity.DetailAdapterInf2

/**
 * 移机申请记录详情：订单状态与详情行
 */
class MoveMobileApplyRecordDetailShowEntity(
    val orderStatus: Int?,
    val dataList: List<DetailAdapterInf2>
)
