package com.zendenor.base.bean

import java.io.Serializable

/**
 * 我的收货地址
 *
 * @param name 联系人
 * @param mobile 联系电话
 * @param state 省
 * @param city 市
 * @param district 区
 * @param streetAddress 详细地址
 * @param defaultAddress 是否默认地址
 */
data class MyAddressBean(
    val id: Int = 0,
    val name: String? = null,
    val mobile: String? = null,
    val state: String? = null,
    val city: String? = null,
    val district: String? = null,
    val streetAddress: String? = null,
    val defaultAddress: Boolean = false
) : Serializable {
    /** 联系人和电话 */
    val contactDetails: String
        get() = listOfNotNull(name, mobile).joinToString(" ")

    /** 省市区加详细地址 */
    val detailsAddress: String
        get() = listOfNotNull(state, city, district, streetAddress).joinToString("")
}
