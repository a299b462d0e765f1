package com.zendenor.base.room.widget

/**
 * 用车筛选：座位数
 *
 * @param seatCount 座位数
 * @param seatName 显示的文字
 */
data class SeatFilterData(
    var seatCount: Int? = null,
    var seatName: String? = null
) {
    /** 乘车人数 */
    val passengerNum: Int?
        get() = seatCount

    fun getSeatText(): String? = seatName
}
