/*
 * Derives the repair worker's action from orderStatus. The button text follows the two actionable
 * states, and list exposes the entity's dataList as AdapterInf items.
 */
package com.zendenor.communication.transfer.ui

import com.zendenor.base.approval.entity.AdapterInf
import com.zendenor.order.base.entity.MoveMobileApplyRecordDetailShowEntity

/**
 * 维修人员看到的转运单状态：1 待接单，2 进行中；其余只可查看
 */
internal val MoveMobileApplyRecordDetailShowEntity.isWaitForReceive: Boolean get() = orderStatus == 1

internal val MoveMobileApplyRecordDetailShowEntity.isGoing: Boolean get() = orderStatus == 2

/**
 * Any other status, such as 3, gives empty text.
 */
internal val MoveMobileApplyRecordDetailShowEntity.btnText: String
    get() = when {
        isWaitForReceive -> "接单"
        isGoing -> "完成转运"
        else -> ""
    }

internal val MoveMobileApplyRecordDetailShowEntity.list: List<AdapterInf> get() = dataList
