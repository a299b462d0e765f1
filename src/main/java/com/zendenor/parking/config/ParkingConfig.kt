/*
 * Keeps the current park id and name as mutable global state with defaults.
 */
package com.zendenor.parking.config

/**
 * Description: <ParkingConfig>
 */
object ParkingConfig {

    /**
     * 申请月卡使用
     */
    const val APPLY_CARD_KEY = "apply_card_key"

    /**
     * 当前 停车场id
     */
    var curParkId: String = ""

    var curParkName: String = "停车场"
}
