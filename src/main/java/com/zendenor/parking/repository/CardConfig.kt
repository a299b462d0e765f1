package com.zendenor.parking.repository

/**
 * 月卡类型
 */
object CardConfig {
    /**
     * 月租车
     */
    const val CARD_TYPE_MONTH_DRIVE = 1

    /**
     * 固定车位月卡
     */
    const val CARD_TYPE_MONTH_RESERVE = 2
}
