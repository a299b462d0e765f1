/*
 * Carries the state of the address-choice row on the confirm page.
 */
package com.zendenor.order.bean

import com.zendenor.base.approval.entity.DetailAdapterInf2

/**
 * 确认订单页的收货方式与地址；deliveryWay 为可选方式（"1" 配送，"2" 自提）
 */
class ChooseOrderAddressShowEntity(
    deliveryWay: String?,
    selectAddress: String?,
    address: ChooseOrderAddressEntity?,
    chooseAddress: ((ChooseOrderAddressEntity) -> Unit)?
) : DetailAdapterInf2 {
    val deliveryWayStr: String? = deliveryWay
    val pickUpAddress: String? = selectAddress
    /**
     * curAddress is the only var, so the shown selection can be replaced after construction.
     */
    var curAddress: ChooseOrderAddressEntity? = address
    /**
     * Receives the newly chosen address, and may be null.
     */
    val block: ((ChooseOrderAddressEntity) -> Unit)? = chooseAddress
}
