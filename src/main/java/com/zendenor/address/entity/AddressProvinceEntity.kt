package com.zendenor.address.entity

import com.contrarywind.interfaces.IPickerViewData

/**
 * 省市区选择的数据：省
 *
 * @param name 省名
 * @param city 该省的市
 */
data class AddressProvinceEntity(
    val name: String? = null,
    val city: List<AddressCityEntity>? = null
) : IPickerViewData {
    override fun getPickerViewText(): String = name.orEmpty()
}

/**
 * 省市区选择的数据：市
 *
 * @param name 市名
 * @param area 该市的区县
 */
data class AddressCityEntity(
    val name: String? = null,
    val area: List<String>? = null
)
