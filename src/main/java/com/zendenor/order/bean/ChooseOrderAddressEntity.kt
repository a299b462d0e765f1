/*
 * Holds the chosen delivery method and the matching address text.
 */
package com.zendenor.order.bean

/**
 * 选中的收货方式与地址；配送时为收件地址，自提时为自提地址
 */
class ChooseOrderAddressEntity(
    val type: ShowType?,
    val address: String?,
    val phone: String?,
    val name: String?
) {
    /** 有地址才能下单 */
    val enable: Boolean get() = !address.isNullOrBlank()

    /**
     * type is nullable, so no method may be chosen.
     */
    enum class ShowType {
        /** 配送 */
        DELIVERY,
        /** 自提 */
        PICK_UP
    }
}
