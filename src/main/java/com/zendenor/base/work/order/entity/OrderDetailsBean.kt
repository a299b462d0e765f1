package com.zendenor.base.work.order.entity

/**
 * 是否有协助人员
 */
fun OrderDetailsBean.isCooperate(): Boolean {
    // Only exactly 1 returns true; null or other values return false.
    return isShowCoProcessorFlag == 1
}
